/*
 * Keeps the scenes the AssetManager has already loaded and places randomly chosen copies on the
 * stage. The constructor stores the world, stage and screen, then calls loadScenes, which fetches
 * every listed scene file, links it to the world and adds it to the list. addNewSceneToGame asks a
 * new SceneGenerator for a scene suited to the level and tutorial flag. It lifts every object and
 * group of that scene to the screen's shared lastObjectYPosition plus the gap before, creates
 * their bodies and adds them to the stage. Finally it advances lastObjectYPosition past the scene.
 */
package com.caltalor;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class Scenes {
    private static final String TAG = "Scenes";

    private World world;
    private Array<Scene> scenes;
    private Stage stage;
    private GameScreen screen;

    public Scenes(World world, GameScreen gameScreen, Stage stage) {
        this.world = world;
        scenes = new Array<Scene>();
        this.stage = stage;
        screen = gameScreen;
        loadScenes();
    }

    /**
     * Reads and updates screen.lastObjectYPosition. For example, with that position at 1000,
     * distanceBefore 50, height 400 and distanceAfter 30, objects are lifted by 1050 and the
     * position becomes 1480.
     */
    public void addNewSceneToGame(float currentLVL, float lastObjectYPosition, boolean tutorial) {
        // A position below FIRST_SCENE_HEIGHT is raised by it, so the first scene starts above
        // the first screen.
        if (screen.lastObjectYPosition < Constants.FIRST_SCENE_HEIGHT) {
            screen.lastObjectYPosition += Constants.FIRST_SCENE_HEIGHT;
        }
        Scene scene = createRandomScene(currentLVL, tutorial);
        // Each object is moved into place before createBody is called and before it is added to
        // the stage.
        for (ImageGame imageGame : scene.getGameObjects()) {
            imageGame.addPosition(0f, screen.lastObjectYPosition + scene.getParameters().getDistanceBefore());
            imageGame.createBody();
            stage.addActor(imageGame);
        }
        for (GroupGame groupGame : scene.getGameGroups()) {
            groupGame.addPosition(0f, screen.lastObjectYPosition + scene.getParameters().getDistanceBefore());
            groupGame.createBody();
            stage.addActor(groupGame);
        }

        //Set new lastObjectYPosition
        screen.lastObjectYPosition += scene.getSceneHeight() + scene.getParameters().getDistanceAfter() + scene.getParameters().getDistanceBefore();
    }

    private Scene createRandomScene(float currentLVL, boolean tutorial) {
        // A new generator is created on every call, using the loaded scene list, the current level
        // and the tutorial flag.
        return new SceneGenerator(world, scenes, currentLVL, tutorial).generateScene();
    }


    /**
     * Every file "scenes/<name>.json" must already be loaded into the AssetManager, or get throws.
     * The scene name is joined between the folder and the extension exactly as written.
     */
    public void loadScenes() {
        Array<String> sceneNames = new Array<String>();

        sceneNames.add("tutorial");
        sceneNames.add("simple_bonus_1");
        sceneNames.add("simple_bonus_2");
        sceneNames.add("simple_bonus_3");
        sceneNames.add("simple_bonus_4");
        sceneNames.add("simple_bonus_5");
        sceneNames.add("simple_bonus_6");
        sceneNames.add("simple_bonus_7");
        sceneNames.add("speed_1");
        sceneNames.add("speed_2");
        sceneNames.add("speed_3");
        sceneNames.add("complex_bonus_1");
        sceneNames.add("complex_bonus_2");
        sceneNames.add("complex_bonus_3");
        sceneNames.add("complex_bonus_4");
        sceneNames.add("complex_bonus_5");
        sceneNames.add("transparent_1");
        sceneNames.add("transparent_2");
        sceneNames.add("inverse_1");
        sceneNames.add("rotating_blocks_1");
        sceneNames.add("rotating_blocks_2");
        sceneNames.add("rotating_blocks_3");
        sceneNames.add("rotating_blocks_4");
        sceneNames.add("rotating_blocks_5");
        sceneNames.add("rotating_blocks_6");
        sceneNames.add("complex_bonus_moving_1");
        sceneNames.add("complex_bonus_moving_2");
        sceneNames.add("simple_bonus_moving_1");
        sceneNames.add("simple_bonus_moving_2");
        sceneNames.add("simple_bonus_moving_3");
        sceneNames.add("simple_bonus_moving_4");
        sceneNames.add("nowa_scena3");
        sceneNames.add("nowa_scena5");
        sceneNames.add("nowa_scena7");
        sceneNames.add("nowa_scena8");
        sceneNames.add("nowa_scena9");
        sceneNames.add("lots_of_bonuses_1");
        sceneNames.add("lots_of_bonuses_2");

        for (String sceneName : sceneNames) {
            // The AssetManager returns its single stored instance of each scene, and world linking
            // and implementRestData are then applied to that instance.
            Scene scene = AssetsManager.getManager().get("scenes/" + sceneName + ".json", Scene.class);
            scene.addWorld(world);
            scene.implementRestData();
            this.scenes.add(scene);
        }
    }

}
