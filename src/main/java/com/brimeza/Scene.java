/*
 * Holds one scene's placed objects, object groups and SceneInOut markers, plus its parameters and
 * a physics World. Objects are added first. implementRestData() then gives Bonus and Obstacle
 * instances the world, loads every texture and raises sceneHeight to the highest top edge. flip()
 * mirrors objects and markers when the parameters allow it, and getSceneInOutsCopy() hands out
 * freshly built markers. Extending AssetLoaderParameters lets a Scene be passed where an asset
 * loader expects parameters.
 */
package com.brimeza;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class Scene extends AssetLoaderParameters<String> {

    private static final String TAG = "Scene";

    private World world;

    private String name;

    public String getName() {
        return name;
    }

    private SceneParameters parameters;

    public SceneParameters getParameters(){
        return parameters;
    }

    public void setSceneParameters(SceneParameters newParameters){parameters = newParameters;}

    private Array<ImageGame> gameObjects;
    private Array<GroupGame> gameGroups;

    private float sceneHeight = 0;

    public float getSceneHeight() {
        return sceneHeight;
    }

    public void setSceneHeight(float sceneHeight) {
        this.sceneHeight = sceneHeight;
    }

    private Array<SceneInOut> sceneInOuts;

    public void addSceneInOut(SceneInOut sceneInOut){
        sceneInOuts.add(sceneInOut);
    }

    /**
     * Each entry is rebuilt from its vector and type, giving new SceneInOut objects in a new
     * array.
     */
    public Array<SceneInOut> getSceneInOutsCopy() {

        Array<SceneInOut> newSceneInOuts = new Array<SceneInOut>();

        for (SceneInOut sceneInOut : sceneInOuts) {
            SceneInOut newSceneInOut = new SceneInOut(sceneInOut.getVector(), sceneInOut.getType());
            newSceneInOuts.add(newSceneInOut);
        }

        return newSceneInOuts;
    }

    public Array<ImageGame> getGameObjects() {
        return gameObjects;
    }

    public Array<GroupGame> getGameGroups() {
        return gameGroups;
    }

    public Scene(World world, String name, SceneParameters parameters) {

        this.world = world;
        this.name = name;
        this.parameters = parameters;

        sceneInOuts = new Array<SceneInOut>();
        gameObjects = new Array<ImageGame>();
        gameGroups = new Array<GroupGame>();

    }

    /**
     * This constructor leaves world and parameters null, so addWorld must come before
     * implementRestData and setSceneParameters before flip.
     */
    public Scene(String name){
        this.name = name;
        sceneInOuts = new Array<SceneInOut>();
        gameObjects = new Array<ImageGame>();
        gameGroups = new Array<GroupGame>();
    }

    public void addWorld(World world){
        this.world = world;
    }

    public void addSceneObject(ImageGame imageGame){
        gameObjects.add(imageGame);
    }

    public void addGroupGame(GroupGame groupGame){
        gameGroups.add(groupGame);
    }

    public void addGroupGame(Array<GroupGame> groupGames){
        gameGroups.addAll(groupGames);
    }

    public void addSceneObjects(Array<ImageGame> imageGame){
        gameObjects.addAll(imageGame);
    }

    /**
     * Only single objects and markers are flipped, groups are not touched, and nothing happens
     * when the parameters forbid flipping.
     */
    public void flip() {
        if (parameters.getCanFlip()) {
            for (ImageGame imageGame : gameObjects)
                imageGame.flip();

            for (SceneInOut sceneInOut : sceneInOuts)
                sceneInOut.flip();

        }
    }


    // attaches physics to objects, loads their textures and computes the scene height
    public void implementRestData() {


        // Only Bonus and Obstacle objects receive the world; every object loads its texture and
        // may raise the height.
        for(ImageGame imageGame : gameObjects){

            if(imageGame instanceof Bonus)
                ((Bonus) imageGame).addWorld(world);
            else if(imageGame instanceof Obstacle)
                ((Obstacle) imageGame).addWorld(world);

            imageGame.loadTexture();

            // sceneHeight only ever rises and is not reset, so it holds the largest top edge seen;
            // for example, y 300 plus height 50 gives 350.
            if(imageGame.getY() + imageGame.getHeight() > getSceneHeight())
                setSceneHeight(imageGame.getY() + imageGame.getHeight());

        }

        for(GroupGame groupGame : gameGroups){

            // The group gets the world, then each child is handled like a single object; a child
            // at y 20 with height 40 in a group at y 1000 reaches 1060.
            groupGame.addWorld(world);
            for(Actor actor : groupGame.getChildren()){

                // Every group child must be an ImageGame, or this cast throws ClassCastException.
                ImageGame imageGame = (ImageGame) actor;

                if(imageGame instanceof Bonus)
                    ((Bonus) imageGame).addWorld(world);
                else if(imageGame instanceof Obstacle)
                    ((Obstacle) imageGame).addWorld(world);

                imageGame.loadTexture();

                // The child's y is relative to its group, so the group's y is added.
                if(groupGame.getY() + imageGame.getY() + imageGame.getHeight() > getSceneHeight())
                    setSceneHeight(groupGame.getY() + imageGame.getY() + imageGame.getHeight());

            }

        }




    }


}
