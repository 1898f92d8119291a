/*
 * Builds a Scene from a scene JSON file so that libGDX's AssetManager can load it as an asset.
 * createSceneFromFile parses the file and creates the Scene from the "scene" object, with its name
 * and spacing parameters. It then walks the "elements" array, turns each entry's anchor point into
 * a lower-left position, and passes the entry to a factory chosen by its "type". The result is
 * added to the scene as an object, an in/out point or a group. The parsed scene is held in the
 * scene field, which each parse replaces and which loadSync and getLoadedScene return.
 */
package com.caltalor;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SceneLoader extends AsynchronousAssetLoader<Scene, SceneLoader.SceneParams> {

    /**
     * Result of the most recent createSceneFromFile call; it stays null until the first parse.
     */
    private Scene scene;

    public SceneLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SceneLoader.SceneParams parameter) {
        // Returning null tells the AssetManager that scene files need no other assets loaded
        // before them.
        return null;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SceneParams parameter) {
        // AssetManager calls this off the rendering thread; the built scene is only stored in the
        // field here.
        createSceneFromFile(fileName, file);
    }

    @Override
    public Scene loadSync(AssetManager manager, String fileName, FileHandle file, SceneParams parameter) {
        // AssetManager calls this afterwards on the rendering thread; the file is parsed again,
        // the field is replaced, and that new scene becomes the loaded asset.
        createSceneFromFile(fileName, file);
        return scene;
    }


    /**
     * Returns whatever the last parse produced, or null if nothing has been parsed yet.
     */
    protected Scene getLoadedScene() {
        return scene;
    }

    /**
     * Carries no options; it exists because AsynchronousAssetLoader needs a parameters type.
     */
    public static class SceneParams extends AssetLoaderParameters<Scene> {


    }

    /**
     * The JSON root must have both a "scene" object and an "elements" array, because neither
     * lookup is checked before it is used.
     */
    public void createSceneFromFile(String fileName, FileHandle fileHandle) {
        JsonReader jsonReader = new JsonReader();
        JsonValue base = jsonReader.parse(fileHandle);

        //CREATING SCENE CLASS INSTANCE BASED ON JSON FILE
        JsonValue sceneData = base.get("scene");
        String sceneName;
        // A scene without a "name" key is named "random".
        if (sceneData.get("name") != null) {
            sceneName = sceneData.get("name").asString();
        } else {
            sceneName = "random";
        }
        scene = new Scene(sceneName);
        // This has to run after the Scene is constructed, because it stores the parameters into
        // the new scene instance.
        implementSceneData(sceneData);


        JsonValue elementsData = base.get("elements");

        // Iterating a JsonValue visits the array entries in file order, so objects are added to
        // the scene in the order they appear in the file.
        for (JsonValue element : elementsData) {
            String elementType = element.getString("type");

            // JSON x and y give the anchor point, and the origin fractions move it to the
            // lower-left corner. For example, x = 100, originX = 0.5 and width = 40 give 100 - 0.5
            // * 40 = 80. The shift only happens when both the fraction and the size are present.
            Vector2 position = new Vector2(element.getFloat("x"), element.getFloat("y"));
            if (element.get("originX") != null && element.get("width") != null)
                position.x -= (element.getFloat("originX")) * element.getFloat("width");
            if (element.get("originY") != null && element.get("height") != null)
                position.y -= (element.getFloat("originY")) * element.getFloat("height");

            // In/out holes go to addSceneInOut, wrappers go to addGroupGame and every other known
            // type goes to addSceneObject; an unrecognised type is skipped without error.
            if (elementType.equals("obstacle")) {
                scene.addSceneObject(addObstacleElementToScene(element, position));
            } else if (elementType.equals("in_hole")) {
                scene.addSceneInOut(addInHoleToScene(element, position));
            } else if (elementType.equals("out_hole")) {
                scene.addSceneInOut(addOutHoleToScene(element, position));
            } else if (elementType.equals("bonus_points")) {
                scene.addSceneObject(addBonusPointsToScene(element, position));
            } else if (elementType.equals("bonus_slow")) {
                scene.addSceneObject(addBonusSlowToScene(element, position));
            } else if (elementType.equals("bonus_speed")) {
                scene.addSceneObject(addBonusSpeedToScene(element, position));
            } else if (elementType.equals("bonus_transparent")) {
                scene.addSceneObject(addBonusTransparentToScene(element, position));
            } else if (elementType.equals("bonus_inversion")) {
                scene.addSceneObject(addBonusInversionToScene(element, position));
            } else if (elementType.equals("mega_bonus_points")) {
                scene.addSceneObject(addMegaBonusPointsToScene(element, position));
            }  else if (elementType.equals("label")) {
                scene.addSceneObject(addTextActor(element, position));
            } else if (elementType.equals("sprite")) {
                scene.addSceneObject(addImageGame(element, position));
            } else if (elementType.equals("wrapper")) {
                // Wrappers get no adjusted position; addWrapper reads x and y from the entry
                // itself.
                scene.addGroupGame(addWrapper(element));
            }
        }
    }

    /**
     * Builds a group from a wrapper entry. Missing x, y, width or height fall back to 0, and the
     * group's position is taken as given, without the origin shift. Each child then gets the same
     * origin shift as top-level elements.
     */
    private GroupGame addWrapper(JsonValue element) {
        float x, y, width, height, originX, originY;
        if (element.get("x") != null) {
            x = element.getFloat("x");
        } else x = 0;
        if (element.get("y") != null) {
            y = element.getFloat("y");
        } else y = 0;
        if (element.get("width") != null) {
            width = element.getFloat("width");
        } else width = 0;
        if (element.get("height") != null) {
            height = element.getFloat("height");
        } else height = 0;
        if (element.get("originX") != null) {
            originX = element.getFloat("originX");
        }
        if (element.get("originY") != null) {
            originY = element.getFloat("originY");
        }
        GroupGame groupGame = new GroupGame();
        groupGame.setName("group");
        groupGame.setPosition(x, y);
        groupGame.setTransform(true);
        groupGame.setWidth(width);
        groupGame.setHeight(height);

        if (element.get("actions") != null) {
            //warto byłoby w sumie to zamienić metode aby działała bezpośrednio z jsonValuem
            groupGame.addActionsObject(element.get("actions"));
        }
        // A wrapper must contain a "children" array. Only obstacles, bonuses and sprites are
        // accepted as children; in/out holes, labels and nested wrappers are skipped.
        for (JsonValue child : element.get("children")) {
            String elementType = child.getString("type");

            Vector2 position = new Vector2(child.getFloat("x"), child.getFloat("y"));
            if (child.get("originX") != null && child.get("width") != null)
                position.x -= (child.getFloat("originX")) * child.getFloat("width");
            if (child.get("originY") != null && child.get("height") != null)
                position.y -= (child.getFloat("originY")) * child.getFloat("height");
            if (elementType.equals("obstacle")) {
                groupGame.addActor(addObstacleElementToScene(child, position));
            } else if (elementType.equals("bonus_points")) {
                groupGame.addActor(addBonusPointsToScene(child, position));
            } else if (elementType.equals("bonus_slow")) {
                groupGame.addActor(addBonusSlowToScene(child, position));
            } else if (elementType.equals("bonus_speed")) {
                groupGame.addActor(addBonusSpeedToScene(child, position));
            } else if (elementType.equals("bonus_transparent")) {
                groupGame.addActor(addBonusTransparentToScene(child, position));
            } else if (elementType.equals("bonus_inversion")) {
                groupGame.addActor(addBonusInversionToScene(child, position));
            } else if (elementType.equals("mega_bonus_points")) {
                groupGame.addActor(addMegaBonusPointsToScene(child, position));
            }  else if (elementType.equals("sprite")) {
                groupGame.addActor(addImageGame(child, position));
            }
        }

        return groupGame;
    }

    /**
     * A sprite gets only its image name and position; origin, rotation and actions in its entry
     * are not applied.
     */
    private ImageGame addImageGame(JsonValue element, Vector2 position) {
        ImageGame imageGame = new ImageGame();
        imageGame.setName(element.get("imageName").asString());
        imageGame.setPosition(position.x, position.y);
        return imageGame;
    }

    /**
     * Missing text defaults to a single space and a missing font_size defaults to 20.
     */
    private TextActor addTextActor(JsonValue element, Vector2 position) {
        String text;
        int fontSize;
        if (element.get("text") != null)
            text = element.get("text").asString();
        else
            text = " ";
        if (element.get("font_size") != null)
            fontSize = element.get("font_size").asInt();
        else
            fontSize = 20;
        // Shifts the label left by a third of text length times font size, using integer division.
        // "Score" at size 20 gives 5 * 20 / 3 = 33, so x moves 33 units left.
        float moveLeft = (text.length() * fontSize) / 3;
        position.x -= moveLeft;
        TextActor textActor = new TextActor();
        textActor.setText(text);
        textActor.setPosition(position);
        textActor.setFontSize(fontSize);
        textActor.generateFont();
        return textActor;
    }


    /**
     * The bonus factories differ only in the class they create and the fixed name they set. Each
     * one sets position and name before calling setBeginningStates.
     */
    private Bonus addBonusPointsToScene(JsonValue element, Vector2 position) {
        BonusPoint bonus = new BonusPoint();
        bonus.setPosition(position.x, position.y);
        bonus.setName("bonusPoints");
        bonus.setBeginningStates();
        return bonus;
    }

    private Bonus addBonusSpeedToScene(JsonValue element, Vector2 position) {
        BonusSpeed bonus = new BonusSpeed();
        bonus.setPosition(position.x, position.y);
        bonus.setName("bonusSpeed");
        bonus.setBeginningStates();
        return bonus;
    }

    private Bonus addBonusTransparentToScene(JsonValue element, Vector2 position) {
        BonusTransparent bonus = new BonusTransparent();
        bonus.setPosition(position.x, position.y);
        bonus.setName("bonusTransparent");
        bonus.setBeginningStates();
        return bonus;
    }

    private Bonus addBonusInversionToScene(JsonValue element, Vector2 position) {
        BonusInversion bonus = new BonusInversion();
        bonus.setPosition(position.x, position.y);
        bonus.setName("bonusInversion");
        bonus.setBeginningStates();
        return bonus;
    }

    private Bonus addMegaBonusPointsToScene(JsonValue element, Vector2 position) {
        MegaBonusPoints bonus = new MegaBonusPoints();
        bonus.setPosition(position.x, position.y);
        bonus.setName("megaBonusPoints");
        bonus.setBeginningStates();
        return bonus;
    }

    private Bonus addBonusSlowToScene(JsonValue element, Vector2 position) {
        BonusSlow bonus = new BonusSlow();
        bonus.setPosition(position.x, position.y);
        bonus.setName("bonusSlow");
        bonus.setBeginningStates();
        return bonus;
    }


    /**
     * In and out points carry only a position and the type string "in" or "out".
     */
    private SceneInOut addInHoleToScene(JsonValue element, Vector2 position) {
        SceneInOut sceneIn = new SceneInOut();
        sceneIn.set(position.x, position.y);
        sceneIn.setType("in");
        return sceneIn;
    }


    private SceneInOut addOutHoleToScene(JsonValue element, Vector2 position) {
        SceneInOut sceneOut = new SceneInOut();
        sceneOut.set(position.x, position.y);
        sceneOut.setType("out");
        return sceneOut;
    }


    /**
     * The obstacle's name is the image name with underscores removed, so "wall_long" becomes
     * "walllong". Actions and the tutorial_end flag are applied only when their keys exist.
     */
    private Obstacle addObstacleElementToScene(JsonValue element, Vector2 position) {
        Vector2 origin = getOrigin(element);
        Obstacle obstacle = new Obstacle();
        obstacle.setPosition(position.x, position.y);
        obstacle.setOrigin(origin.x, origin.y);
        obstacle.setName(element.getString("imageName").replace("_", ""));
        if (element.get("rotation") != null) {
            // Rotation in the JSON is in radians, and scene2d expects degrees. For example, 1.5708
            // becomes about 90.
            obstacle.setRotation(MathUtils.radiansToDegrees * element.getFloat("rotation")); //zamiana na stopnie
        }
        if (element.get("actions") != null) {
            obstacle.addActionsObject(element.get("actions"));
        }
        if (element.get("tutorial_end") != null) {
            obstacle.setTutorialEnd(element.get("tutorial_end").asBoolean());
        }
        return obstacle;
    }

    /**
     * Converts the origin fractions into offsets within the element. For example, originX = 0.5
     * with width = 40 gives 20. All four fields must be present, because getFloat without a
     * default throws when a key is missing.
     */
    private Vector2 getOrigin(JsonValue element) {
        Vector2 origin = new Vector2();

        float width = element.getFloat("width");
        float height = element.getFloat("height");
        origin.x = element.getFloat("originX") * width;
        origin.y = element.getFloat("originY") * height;

        return origin;
    }

    /**
     * Each missing numeric value becomes 0; for min_lvl and max_lvl, SceneParameters treats 0 as
     * no bound on that side.
     */
    private void implementSceneData(JsonValue data) {
        float distance_before;
        float distance_after;
        float min_lvl;
        float max_lvl;
        boolean can_flip;

        if (data.get("distance_before") != null) {
            distance_before = data.getFloat("distance_before");
        } else {
            distance_before = 0;
        }

        if (data.get("distance_after") != null) {
            distance_after = data.getFloat("distance_after");
        } else {
            distance_after = 0;
        }

        if (data.get("min_lvl") != null) {
            min_lvl = data.getFloat("min_lvl");
        } else {
            min_lvl = 0;
        }

        if (data.get("max_lvl") != null) {
            max_lvl = data.getFloat("max_lvl");
        } else {
            max_lvl = 0;
        }

        // Only the value that reads as the string "1" turns flipping on; "true" or any other text
        // leaves it off.
        if (data.get("can_flip") != null && data.getString("can_flip").equals("1")) {
            can_flip = true;
        } else {
            can_flip = false;
        }

        // Scenes built here are never marked as the first scene.
        SceneParameters sceneParameters = new SceneParameters(false, distance_before, distance_after, min_lvl, max_lvl, can_flip);
        scene.setSceneParameters(sceneParameters);
    }

}
