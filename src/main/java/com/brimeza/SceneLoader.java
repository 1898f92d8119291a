/*
 * Turns a JSON scene file into a Scene for libGDX's AssetManager, and both the asynchronous and
 * the synchronous loader hooks build the scene through createSceneFromFile. That method reads the
 * "scene" object into scene parameters, then walks the "elements" array. For each element it
 * shifts the position by its origin and dispatches on its "type" string to a builder method that
 * returns the matching actor or in/out point. "wrapper" elements become groups whose "children"
 * get the same position shift but a smaller set of builders. The scene field is replaced by every
 * parse, so a loader instance only holds the last scene it built.
 */
package com.brimeza;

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

import java.util.Iterator;

/**
 * Klasa odpowiedzialna za przekształcenie pliku JSON na obiekt Scene, asynchronicznie (przy pomocy AssetManager)
 * Jedynie metoda createSceneFromFile zawiera właściwą logikę - pozostałe są w celu zachowania kompatybilności z założeniem AsynchronousAssetLoader
 */

public class SceneLoader extends AsynchronousAssetLoader<Scene, SceneLoader.SceneParams> {
    /**
     * Written by createSceneFromFile and read by loadSync and getLoadedScene; each new parse
     * replaces it.
     */
    private Scene scene; //obiekt wczytanej sceny

    public SceneLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Returns null, so the asset manager queues no other assets to load before a scene.
     */
    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SceneParams parameter) {
        return null;
    }

    /**
     * libGDX calls this off the render thread before loadSync, and here the whole scene is already
     * built from the JSON.
     */
    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SceneParams parameter) {
        //ta metoda jest zawsze wywolywana przed synchronicznym ładowaniem, a więc po prostu tutaj ładuję scenę z pliku Json
        createSceneFromFile(fileName, file);
    }

    /**
     * Parses the file a second time instead of reusing the loadAsync result, so the Scene handed
     * to the asset manager is the one built on this call.
     */
    @Override
    public Scene loadSync(AssetManager manager, String fileName, FileHandle file, SceneParams parameter) {
        createSceneFromFile(fileName, file);
        return scene;
    }

    /**
     * Returns the scene from the latest parse, or null if no file has been parsed yet.
     */
    protected Scene getLoadedScene(){
        return scene;
    }

    /**
     * The top-level "scene" and "elements" entries must both be present, because their results are
     * used without null checks; fileName is not read.
     */
    public void createSceneFromFile(String fileName, FileHandle fileHandle){
        JsonReader jsonReader = new JsonReader();
        JsonValue base = jsonReader.parse(fileHandle);
        JsonValue sceneData = base.get("scene");
        String sceneName;
        // A scene without a "name" entry is named "random".
        if(sceneData.get("name") != null){
            sceneName = sceneData.get("name").asString();
        } else {
            sceneName = "random";
        }
        // The Scene must exist before implementSceneData runs, because that method stores its
        // parameters on this field.
        scene = new Scene(sceneName);
        implementSceneData(sceneData);
        JsonValue elementsData = base.get("elements");
        Iterator<JsonValue> iterator = elementsData.iterator();
        while(iterator.hasNext()){
            JsonValue element = iterator.next();
            String elementType = element.getString("type");
            // "x" and "y" are read without presence checks, so every element needs them.
            Vector2 position = new Vector2(element.getFloat("x"), element.getFloat("y"));
            // Moves the position from the origin point to the bottom-left corner. For example, x
            // 100 with originX 0.5 and width 40 gives 100 - 20 = 80. Each axis is shifted only
            // when both its origin and its size are given.
            if(element.get("originX") != null && element.get("width") != null){
                position.x = position.x - element.getFloat("originX") * element.getFloat("width");
            }
            if(element.get("originY") != null && element.get("height") != null){
                position.y = position.y - element.getFloat("originY") * element.getFloat("height");
            }
            // Elements of any other type are skipped. Holes go into the scene's in/out list,
            // wrappers into its groups, and everything else into its object list.
            if(elementType.equals("obstacle")){
                scene.addSceneObject(addObstacleElementToScene(element, position));
            }
            else if(elementType.equals("in_hole")){
                scene.addSceneInOut(addInHoleToScene(element, position));
            }
            else if(elementType.equals("out_hole")){
                scene.addSceneInOut(addOutHoleToScene(element, position));
            }
            else if(elementType.equals("bonus_points")){
                scene.addSceneObject(addBonusPointsToScene(element, position));
            }
            else if(elementType.equals("bonus_slow")){
                scene.addSceneObject(addBonusSlowToScene(element, position));
            }
            else if(elementType.equals("bonus_speed")){
                scene.addSceneObject(addBonusSpeedToScene(element, position));
            }
            else if(elementType.equals("bonus_transparent")){
                scene.addSceneObject(addBonusTransparentToScene(element, position));
            }
            else if(elementType.equals("bonus_inversion")){
                scene.addSceneObject(addBonusInversionToScene(element, position));
            }
            else if(elementType.equals("mega_bonus_points")){
                scene.addSceneObject(addMegaBonusPointsToScene(element, position));
            }
            else if(elementType.equals("label")){
                scene.addSceneObject(addTextActor(element, position));
            }
            else if(elementType.equals("sprite")){
                scene.addSceneObject(addImageGame(element, position));
            }
            else if(elementType.equals("wrapper")){
                // Wrappers get no origin shift here because addWrapper reads its own x and y from
                // the element.
                scene.addGroupGame(addWrapper(element));
            }
        }
    }

    /**
     * Missing x, y, width, height and origin entries default to 0. The group is placed at the raw
     * x and y, while its children are positioned by the loop below.
     */
    private GroupGame addWrapper(JsonValue element) {
        float x;
        if(element.get("x") != null){
            x = element.getFloat("x");
        } else {
            x = 0;
        }
        float y;
        if(element.get("y") != null){
            y = element.getFloat("y");
        } else {
            y = 0;
        }
        float width;
        if(element.get("width")!= null){
            width = element.getFloat("width");
        } else {
            width = 0;
        }
        float height;
        if(element.get("height")!= null){
            height = element.getFloat("height");
        } else {
            height = 0;
        }
        float originX;
        if(element.get("originX")!= null){
            originX = element.getFloat("originX");
        } else {
            originX = 0;
        }
        float originY;
        if(element.get("originY")!= null){
            originY = element.getFloat("originY");
        } else {
            originY = 0;
        }
        GroupGame group = new GroupGame();
        group.setName("group");
        group.setPosition(x, y);
        // Transform is turned on so that rotation or scaling applied to the group also affects its
        // children.
        group.setTransform(true);
        group.setWidth(width);
        group.setHeight(height);
        // Actions are optional and passed to the group as the raw JSON value.
        if(element.get("actions") != null){
            group.addActionsObject(element.get("actions"));
        }
        // "children" is required; each child position is relative to the group and shifted by its
        // origin in the same way as top-level elements.
        JsonValue children = element.get("children");
        Iterator<JsonValue> iterator = children.iterator();
        while(iterator.hasNext()){
            JsonValue child = iterator.next();
            String elementType = child.getString("type");
            Vector2 position = new Vector2(child.getFloat("x"), child.getFloat("y"));
            if((child.get("originX") != null) && (child.get("width") != null)){
                position.x = position.x - child.getFloat("originX") * child.getFloat("width");
            }
            if((child.get("originY") != null) && (child.get("height") != null)){
                position.y = position.y - child.getFloat("originY") * child.getFloat("height");
            }
            // Only these types are built inside a wrapper; in_hole, out_hole, label and nested
            // wrapper children match no branch and are dropped.
            if(elementType.equals("obstacle")){
                group.addActor(addObstacleElementToScene(child, position));
            }
            else if(elementType.equals("bonus_points")){
                group.addActor(addBonusPointsToScene(child, position));
            }
            else if(elementType.equals("bonus_slow")){
                group.addActor(addBonusSlowToScene(child, position));
            }
            else if(elementType.equals("bonus_speed")){
                group.addActor(addBonusSpeedToScene(child, position));
            }
            else if(elementType.equals("bonus_transparent")){
                group.addActor(addBonusTransparentToScene(child, position));
            }
            else if(elementType.equals("bonus_inversion")){
                group.addActor(addBonusInversionToScene(child, position));
            }
            else if(elementType.equals("mega_bonus_points")){
                group.addActor(addMegaBonusPointsToScene(child, position));
            }
            else if(elementType.equals("sprite")){
                group.addActor(addImageGame(child, position));
            }
        }
        return group;
    }

    /**
     * A sprite takes its actor name from the required "imageName" entry and uses the
     * origin-shifted position.
     */
    private ImageGame addImageGame(JsonValue element, Vector2 position) {
        ImageGame image = new ImageGame();
        image.setName(element.get("imageName").asString());
        image.setPosition(position.x, position.y);
        return image;
    }

    /**
     * Text defaults to a single space and font size to 20 when those entries are missing.
     */
    private TextActor addTextActor(JsonValue element, Vector2 position) {
        String text;
        if(element.get("text") != null){
            text = element.get("text").asString();
        } else {
            text = " ";
        }
        int fontSize;
        if(element.get("font_size") != null){
            fontSize = element.get("font_size").asInt();
        } else {
            fontSize = 20;
        }
        // Shifts the label left by an estimate based on text length. For example, "Hello" at size
        // 20 gives 5 * 20 / 3 = 33, because int division drops the fraction before the result
        // becomes a float.
        float moveLeft = text.length() * fontSize / 3;
        position.x = position.x - moveLeft;
        TextActor text_actor = new TextActor();
        text_actor.setText(text);
        text_actor.setPosition(position);
        text_actor.setFontSize(fontSize);
        text_actor.generateFont();
        return text_actor;
    }

    /**
     * Each bonus builder below follows the same pattern: it creates the bonus type, sets the
     * position, gives it a fixed name and calls setBeginningStates last. None of them read the
     * element.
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
     * In and out holes are points carrying only the shifted position and the type string "in" or
     * "out".
     */
    private SceneInOut addInHoleToScene(JsonValue element, Vector2 position){
        SceneInOut sceneInOut = new SceneInOut();
        sceneInOut.set(position.x, position.y);
        sceneInOut.setType("in");
        return sceneInOut;
    }

    private SceneInOut addOutHoleToScene(JsonValue element, Vector2 position){
        SceneInOut sceneInOut = new SceneInOut();
        sceneInOut.set(position.x, position.y);
        sceneInOut.setType("out");
        return sceneInOut;
    }

    /**
     * The obstacle's origin comes from getOrigin, so width, height, originX and originY must all
     * be present. Its name is imageName with underscores removed, so "block_big" becomes
     * "blockbig".
     */
    private Obstacle addObstacleElementToScene(JsonValue element, Vector2 position) {
        Vector2 origin = getOrigin(element);
        Obstacle obstacle = new Obstacle();
        obstacle.setPosition(position.x, position.y);
        obstacle.setOrigin(origin.x, origin.y);
        obstacle.setName(element.getString("imageName").replace("_", ""));
        // Rotation is optional and given in radians, so 1.5708 becomes about 90 degrees.
        if(element.get("rotation") != null){
            //radiany na stopnie
            obstacle.setRotation(element.getFloat("rotation") * MathUtils.radiansToDegrees);
        }
        // Actions are optional and passed through as raw JSON.
        if(element.get("actions") != null){
            obstacle.addActionsObject(element.get("actions"));
        }
        // The tutorial_end flag is set only when the entry exists, and it is read as a boolean.
        if(element.get("tutorial_end") != null){
            obstacle.setTutorialEnd(element.get("tutorial_end").asBoolean());
        }
        return obstacle;
    }

    /**
     * Converts the fractional origin into units of the element's size, so originX 0.5 on width 40
     * gives 20. All four entries are read with no defaults.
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
     * Any missing numeric entry becomes 0, and for min_lvl and max_lvl that means the level range
     * has no limit on that side.
     */
    private void implementSceneData(JsonValue data){
        float distance_before;
        if(data.get("distance_before") != null){
            distance_before = data.getFloat("distance_before");
        } else {
            distance_before = 0;
        }
        float distance_after;
        if(data.get("distance_after") != null){
            distance_after = data.getFloat("distance_after");
        } else {
            distance_after = 0;
        }
        float min_lvl;
        if(data.get("min_lvl") != null){
            min_lvl = data.getFloat("min_lvl");
        } else {
            min_lvl = 0;
        }
        float max_lvl;
        if(data.get("max_lvl") != null){
            max_lvl = data.getFloat("max_lvl");
        } else {
            max_lvl = 0;
        }
        boolean can_flip;
        // Only a value whose string form is exactly "1" enables flipping, so a JSON true, which
        // reads as "true", leaves it false.
        if(data.get("can_flip") != null && data.getString("can_flip").equals("1")){
            can_flip = true;
        } else {
            can_flip = false;
        }
        // Scenes loaded from files are always marked as not being the first scene.
        SceneParameters scene_params = new SceneParameters(false, distance_before, distance_after, min_lvl, max_lvl, can_flip);
        scene.setSceneParameters(scene_params);
    }

    /**
     * Declares no options; it exists only to fill the loader's parameter type.
     */
    static public class SceneParams extends AssetLoaderParameters<Scene> {

    }
}
