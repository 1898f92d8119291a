/*
 * Keeps the pool of loaded scenes and stacks randomly chosen ones up the level. The constructor
 * fills the pool from the asset manager, so every listed scene file must already be loaded. Each
 * addNewSceneToGame call gets a scene from a fresh SceneGenerator and offsets its objects and
 * groups by the screen's lastObjectYPosition plus the scene's distance before. It then creates
 * their bodies, adds them to the stage and advances lastObjectYPosition. That screen field is the
 * shared state linking one call to the next.
 */
package com.brimeza;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

/**
 * Klasa zawierająca listę możliwych obiektów scen, służąca do losowania sceny podczas gry
 * Ładowanie obiektów do tablicy odbywa się poprzez klasę AssetsManager
 */

public class Scenes {

    private static final String TAG = "Scenes";
    private World world; //referencja do świata gry, w celu dodawania ciał
    private Array<Scene> scenes; //tablica obiektów scen, która jest potem przekazywana do klasy SceneGenerator
    private GameScreen screen;
    private Stage stage;

    public Scenes(World world, GameScreen gameScreen, Stage stage){
        this.world = world;
        this.scenes = new Array<>();
        this.stage = stage;
        this.screen = gameScreen;
        loadScenes();
    }

    /**
     * Positions come from screen.lastObjectYPosition; the lastObjectYPosition parameter is not
     * read.
     */
    public void addNewSceneToGame(float currentLVL, float lastObjectYPosition, boolean tutorial){
        // Reserves room for the first scene: a running position of 0 becomes FIRST_SCENE_HEIGHT
        // before anything is placed.
        if(screen.lastObjectYPosition < Constants.FIRST_SCENE_HEIGHT){
            screen.lastObjectYPosition += Constants.FIRST_SCENE_HEIGHT;
        }

        Scene newScene =  createRandomScene(currentLVL, tutorial);

        for(ImageGame gameObject : newScene.getGameObjects()){
            gameObject.addPosition(0f, screen.lastObjectYPosition + newScene.getParameters().getDistanceBefore());
            // createBody runs only after addPosition, so it sees the shifted position.
            gameObject.createBody();
            stage.addActor(gameObject);
        }

        for(GroupGame groupGame : newScene.getGameGroups()){
            groupGame.addPosition(0f, screen.lastObjectYPosition + newScene.getParameters().getDistanceBefore());
            groupGame.createBody();
            stage.addActor(groupGame);
        }
        // With a running position of 1000, distance before 50, scene height 600 and distance after
        // 100, objects are offset by 1050 and the next scene starts at 1750.
        screen.lastObjectYPosition += newScene.getSceneHeight() + newScene.getParameters().getDistanceAfter() + newScene.getParameters().getDistanceBefore();
    }

    /**
     * A new generator is built on every call from the whole pool, the current level and the
     * tutorial flag.
     */
    private Scene createRandomScene(float currentLVL, boolean tutorial) {
        SceneGenerator sceneGenerator = new SceneGenerator(world, scenes, currentLVL, tutorial);
        return sceneGenerator.generateScene();
    }

    /**
     * Each name maps to "scenes/<name>.json". The asset manager's get throws if that file was not
     * loaded, and each loaded scene gets the world and then implementRestData, in that order.
     */
    public void loadScenes(){
        Array<String> scenes_names = new Array<>();
        scenes_names.add("tutorial");
        scenes_names.add("simple_bonus_1");
        scenes_names.add("simple_bonus_2");
        scenes_names.add("simple_bonus_3");
        scenes_names.add("simple_bonus_4");
        scenes_names.add("simple_bonus_5");
        scenes_names.add("simple_bonus_6");
        scenes_names.add("simple_bonus_7");
        scenes_names.add("speed_1");
        scenes_names.add("speed_2");
        scenes_names.add("speed_3");
        scenes_names.add("complex_bonus_1");
        scenes_names.add("complex_bonus_2");
        scenes_names.add("complex_bonus_3");
        scenes_names.add("complex_bonus_4");
        scenes_names.add("complex_bonus_5");
        scenes_names.add("transparent_1");
        scenes_names.add("transparent_2");
        scenes_names.add("inverse_1");
        scenes_names.add("rotating_blocks_1");
        scenes_names.add("rotating_blocks_2");
        scenes_names.add("rotating_blocks_3");
        scenes_names.add("rotating_blocks_4");
        scenes_names.add("rotating_blocks_5");
        scenes_names.add("rotating_blocks_6");
        scenes_names.add("complex_bonus_moving_1");
        scenes_names.add("complex_bonus_moving_2");
        scenes_names.add("simple_bonus_moving_1");
        scenes_names.add("simple_bonus_moving_2");
        scenes_names.add("simple_bonus_moving_3");
        scenes_names.add("simple_bonus_moving_4");
        scenes_names.add("nowa_scena3");
        scenes_names.add("nowa_scena5");
        scenes_names.add("nowa_scena7");
        scenes_names.add("nowa_scena8");
        scenes_names.add("nowa_scena9");
        scenes_names.add("lots_of_bonuses_1");
        scenes_names.add("lots_of_bonuses_2");
        for(String scene_name:scenes_names){
            Scene scene = AssetsManager.getManager().get("scenes/" + scene_name + ".json", Scene.class);
            scene.addWorld(world);
            scene.implementRestData();
            this.scenes.add(scene);
        }
    }

}
