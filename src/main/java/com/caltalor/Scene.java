/*
 * Holds the content of one level section: loose image objects, groups of them, and in/out markers.
 * flip mirrors the loose objects and markers when the parameters allow it, and implementRestData
 * attaches the physics world to bonuses, obstacles and groups, loads every texture and records the
 * scene height. The name-only constructor leaves world and parameters unset, so addWorld and
 * setSceneParameters must be called before implementRestData and flip.
 */
package com.caltalor;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class Scene extends AssetLoaderParameters<String> {
	private static final String TAG = Scene.class.getSimpleName();
	private World world;
	private String name;
	private Array<SceneInOut> sceneInOuts;
	private Array<ImageGame> gameObjects;
	private Array<GroupGame> gameGroups;
	private SceneParameters parameters;
	private float sceneHeight = 0;

	public Scene(World world, String name, SceneParameters parameters) {
		this.world = world;
		this.name = name;
		this.parameters = parameters;
		sceneInOuts = new Array<SceneInOut>();
		gameObjects = new Array<ImageGame>();
		gameGroups = new Array<GroupGame>();
	}

	public Scene(String name) {
		this.name = name;
		sceneInOuts = new Array<SceneInOut>();
		gameObjects = new Array<ImageGame>();
		gameGroups = new Array<GroupGame>();
	}

	public void addWorld(World world) {
		this.world = world;
	}

	public void addSceneObject(ImageGame imageGame) {
		gameObjects.add(imageGame);
	}

	public void addGroupGame(GroupGame groupGame) {
		gameGroups.add(groupGame);
	}

	public void addGroupGame(Array<GroupGame> groupGames) {
		gameGroups.addAll(groupGames);
	}

	public void addSceneObjects(Array<ImageGame> imageGames) {
		gameObjects.addAll(imageGames);
	}

	public void flip() {
		if (parameters.getCanFlip()) {
			for (ImageGame imageGame : gameObjects) {
				imageGame.flip();
			}
			for (SceneInOut sceneInOut : sceneInOuts) {
				sceneInOut.flip();
			}
		}
	}

	public void implementRestData() {
		for (ImageGame imageGame : gameObjects) {
			if (imageGame instanceof Bonus) {
				((Bonus) imageGame).addWorld(world);
			} else if (imageGame instanceof Obstacle) {
				((Obstacle) imageGame).addWorld(world);
			}
			imageGame.loadTexture();
			// Scene height is the highest top edge seen so far; it only grows from its current
			// value.
			if (imageGame.getY() + imageGame.getHeight() > getSceneHeight()) {
				setSceneHeight(imageGame.getY() + imageGame.getHeight());
			}
		}
		for (GroupGame groupGame : gameGroups) {
			groupGame.addWorld(world);

			for (Actor actor : groupGame.getChildren()) {
				// Every child of a group is cast to ImageGame, so any other actor type throws
				// ClassCastException.
				ImageGame imageGame = (ImageGame) actor;
				if (imageGame instanceof Bonus) {
					((Bonus) imageGame).addWorld(world);
				} else if (imageGame instanceof Obstacle) {
					((Obstacle) imageGame).addWorld(world);
				}
				imageGame.loadTexture();
				// Child y is relative to its group, so the group's y is added: a group at 500 with
				// a child at 40 and height 60 reaches 600.
				if (groupGame.getY() + imageGame.getY() + imageGame.getHeight() > getSceneHeight()) {
					setSceneHeight(groupGame.getY() + imageGame.getY() + imageGame.getHeight());
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public SceneParameters getParameters() {
		return parameters;
	}

	public void setSceneParameters(SceneParameters parameters) {
		this.parameters = parameters;
	}

	public float getSceneHeight() {
		return sceneHeight;
	}

	public void setSceneHeight(float height) {
		this.sceneHeight = height;
	}

	public void addSceneInOut(SceneInOut sceneInOut) {
		sceneInOuts.add(sceneInOut);
	}

	public Array<SceneInOut> getSceneInOutsCopy() {
		Array<SceneInOut> copy = new Array<SceneInOut>();
		for (SceneInOut sceneInOut : sceneInOuts) {
			// Each entry is a new SceneInOut built from the original's vector and type, so adding,
			// removing or replacing entries in the returned array leaves the scene's own array
			// unchanged.
			copy.add(new SceneInOut(sceneInOut.getVector(), sceneInOut.getType()));
		}
		return copy;
	}

	/**
	 * Returns the live arrays, so adding to them changes the scene.
	 */
	public Array<ImageGame> getGameObjects() {
		return gameObjects;
	}

	public Array<GroupGame> getGameGroups() {
		return gameGroups;
	}
}
