package com.caltalor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Builds endless-runner content upward in a 1080-wide column. Each block of a scene records one
 * entry point in ins and one exit point in outs, and bonus trails later join each exit to the next
 * entry.
 */
public class SceneGenerator {

    private World world;

	private final float randomBlockSize = 100, breakSize = 216, tDistance = 0.1f;

    private Array<Scene> scenes;
    private float currentLVL;
    private boolean tutorial;
    private Array<ImageGame> gameObjects;
    private Array<GroupGame> groupGames;
    private Array<SceneInOut> ins, outs;
    private Scene previousScene;
    
    /**
     * Running y offset where the next block starts. Each generateScene call starts it again at 0.
     */
    private float sceneHeight = 0;

    private SceneParameters sceneParameters;

    public SceneGenerator(World world, Array<Scene> scenes, float lvlDistance, boolean tutorial) {
    	this.world = world;
		this.scenes = scenes;
		currentLVL = lvlDistance;
		this.tutorial = tutorial;
		gameObjects = new Array<>();
		groupGames = new Array<>();
		ins = new Array<>();
		outs = new Array<>();
		previousScene = null;
	
		sceneParameters = new SceneParameters(false, 0, 0, 0, 0, false);
	}

	public Scene generateScene() {
		final Scene scene = new Scene("random");
		// The lists and the height held the last scene; the next one starts empty.
		gameObjects.clear();
		groupGames.clear();
		ins.clear();
		outs.clear();
		sceneHeight = 0;

		// MathUtils.random(int, int) includes both ends, so a scene has 2, 3 or 4 blocks, each
		// followed by a gap of 950 to 1100.
		int sceneBlocks = MathUtils.random(2, 4);
		for (int i = 0; i < sceneBlocks; i++) {
			// The tutorial places exactly one prepared scene and then leaves the loop.
			if (tutorial) {
				//Tworzymy tylko tutorial
				createRandomScene();
				sceneHeight += MathUtils.random(950, 1100);
				break;
			} else {
				if (MathUtils.randomBoolean()) {
					//Tworzymy blok obstacle
					createSceneRow();
				} else {
					//Tworzymy gotową scene (random od danego levela)
					createRandomScene();
				}
				sceneHeight += MathUtils.random(950, 1100);
			}
		}

		// Tutorial scenes get no connecting bonus trails.
		if (!tutorial) {
			createSceneBonuses();
		}

		scene.addGroupGame(groupGames);
		scene.addSceneObjects(gameObjects);
		scene.setSceneHeight(sceneHeight);
		scene.setSceneParameters(sceneParameters);

		return scene;
	}

	/**
	 * Places one prepared scene, possibly mirrored, as a single group stacked at sceneHeight. It
	 * also adds one in/out pair for bonus linking.
	 */
	private void createRandomScene() {
		Scene gotowaSceneTemp = getRandomScene(currentLVL, tutorial);
		// No prepared scene other than the previous one fits this level: a template row takes its
		// place.
		if (gotowaSceneTemp == null) {
			createSceneRow();
			return;
		}

		//flip scene
		boolean isFlipped = false;
		if (gotowaSceneTemp.getParameters().getCanFlip() && MathUtils.randomBoolean())
			isFlipped = true;

		//add sceneInsOuts -> dodaje tez flipnieta scene inouts jesli mozliwa
		final Array<SceneInOut> sceneInOutsArray = new Array<>();
		sceneInOutsArray.addAll(gotowaSceneTemp.getSceneInOutsCopy());

		sceneHeight += gotowaSceneTemp.getParameters().getDistanceBefore();
		// Runs after distanceBefore is added, so the in/out y values are offset by the height the
		// scene's group is placed at.
		addSceneInOuts(sceneInOutsArray, isFlipped);

		//Ustawienie sceneHeight na max Sceny (y + height)
		for (ImageGame imageGame : gotowaSceneTemp.getGameObjects()) {
			// The stored template's height only grows to the top edge of its highest child, and
			// the change stays on the template for later picks.
			if (imageGame.getY() + imageGame.getHeight() > gotowaSceneTemp.getSceneHeight()) {
				gotowaSceneTemp.setSceneHeight(imageGame.getY() + imageGame.getHeight());
			}
		}
		for (GroupGame groupGame : gotowaSceneTemp.getGameGroups()) {
			if (groupGame.getY() + groupGame.getHeight() > gotowaSceneTemp.getSceneHeight()) {
				gotowaSceneTemp.setSceneHeight(groupGame.getY() + groupGame.getHeight());
			}
		}

		//Stworzenie i wypełnienie groupGame
		final GroupGame group = new GroupGame();
		group.setPosition(0, sceneHeight);
		group.setWidth(Constants.VIEWPORT_WIDTH);
		group.setHeight(gotowaSceneTemp.getSceneHeight());
		// The origin is at the group centre (540), so scaleX -1 mirrors the content in place
		// within the 1080 width.
		group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);

		for (ImageGame image : gotowaSceneTemp.getGameObjects()) {
			// Clones are added so the template's own actors never join this group.
			final ImageGame imageClone = image.clone();
			imageClone.loadTexture();

			group.addActor(imageClone);
		}

		for (GroupGame myGroup : gotowaSceneTemp.getGameGroups()) {
			final GroupGame myGroupClone = myGroup.clone();
			myGroupClone.loadTextures();

			group.addActor(myGroupClone);
		}

		if (isFlipped)
			group.setScaleX(-1);

		groupGames.add(group);

		//dodaj wysokosc sceny i distanceafter
		sceneHeight += gotowaSceneTemp.getSceneHeight();
		sceneHeight += gotowaSceneTemp.getParameters().getDistanceAfter();
	}

	/**
	 * Wylosowanie i stworzenie scenki typu obstacles.
	 */
	public void createSceneRow() {
		/**
		 * Wylosowanie obstaclesRow i przesunięcie do góry
		 */
		int i = MathUtils.random(0, 3);
		switch (i) {
			case 0:
				createTemplate1();
				break;
			case 1:
				createTemplate2();
				break;
			case 2:
				createTemplate3();
				break;
			case 3:
				createTemplate4();
				break;
			default:
				break;
		}

	}

	/**
	 * Tworzenie punktów łączących
	 */
	private void createSceneBonuses() {
		// Joins the exit of block i to the entry of block i+1. Every block adds exactly one in and
		// one out, so both arrays have the same size.
		float insSize = ins.size;
		float outsSize = outs.size;
		float size;
		if (insSize > outsSize)
			size = insSize;
		else
			size = outsSize;

		// Stopping at size - 1 keeps i + 1 within range.
		for (int i = 0; i < size - 1; i++) {
			if (outs.get(i) != null && ins.get(i+1) != null) {
				// (-1, -1) marks a block with no usable in/out pair, and no trail is drawn to or
				// from it.
				if ((outs.get(i).getX() != -1 || outs.get(i).getY() != -1) && (ins.get(i+1).getX() != -1 || ins.get(i+1).getY() != -1) ) {
					createPoint(outs.get(i).getVector(), ins.get(i + 1).getVector());
				}
			}
		}
	}

	/**
	 * Dystans między dwoma punktami jest dłuższy niż w lini prostej.
	 * Zastosowanie przerywanej kreski, która się wyginą niecodziennie.
	 */
	private float getBonusCount(Vector2 from, Vector2 to) {
		// Example: points 1000 apart give ceil(800 / 200) = 4. Coincident points give 0, so no
		// bonuses are placed.
		return MathUtils.ceil(from.dst(to) * 0.8f / 200f);
	}

	/**
	 * Stworzenie Siatki z punktami bonusowymi
	 */
	private void createPoint(Vector2 from, Vector2 to) {
		float bonusCount = getBonusCount(from, to);
		// With a count of 4, half is 2, so the middle point has an even chance of being a mega
		// bonus.
		int half = MathUtils.round(bonusCount / 2f);
		Vector2 point;
		Bonus bonusPoint;
		for (int i = 1; i < bonusCount; i++) {
			// The arguments are swapped on purpose. calculatePoint returns its end argument at t =
			// 0, so this trail runs from the from point toward the to point. The endpoints
			// themselves (i = 0 and i = count) are skipped.
			point = calculatePoint( (i/bonusCount) , to, from);			
			//w polowie losowo generuje Mega
			if (i == half && MathUtils.randomBoolean()) {
				bonusPoint = new MegaBonusPoints(world);
				bonusPoint.setBeginningStates();
				bonusPoint.setName("megaBonusPoints");
				bonusPoint.loadTexture();
				bonusPoint.setPosition(point.x, point.y);
			} else {
				bonusPoint = new BonusPoint(world);
				bonusPoint.setBeginningStates();
				bonusPoint.setName("bonusPoints");
				bonusPoint.loadTexture();
				bonusPoint.setPosition(point.x, point.y);
			}
			gameObjects.add(bonusPoint);			
		}	
	}

	// # # # # # # # # # # # # # # # # #
	//
	//			Rows Templates
	//
	// # # # # # # # # # # # # # # # # #

	/**
	 * To są boki
	 */
	private void createTemplate1() {
		/**
		 * Wylosowanie ilości bloków po lewej
		 */
		//1, 2, 3, 4
		int blocksLeft = MathUtils.random(1, 4);
		String blockType = "block" + blocksLeft + "10";

		Obstacle left = new Obstacle(world);
		left.setName(blockType);
		left.loadTexture();
		// Shifting by the glow size pushes the glow margin off-screen, so the solid part touches
		// the edge.
		left.setPosition(-Constants.OBSTACLE_GLOW_SIZE, sceneHeight - left.getHeight() / 2);
		gameObjects.add(left);

		/**
		 * Wylosuj i stworz blic po prawej (wg bloków po lewej)
		 */
		Obstacle right = new Obstacle(world);
		right.setName(blockType);
		right.loadTexture();
		right.setPosition(Constants.VIEWPORT_WIDTH - right.getWidth() + Constants.OBSTACLE_GLOW_SIZE, sceneHeight - right.getHeight() / 2);
		gameObjects.add(right);

		//Przerwa pomiędzy lewą a prawą ścianą + szczelina po środku (picture black)
		//czarne pole == szczeliny
		//jezeli mamy ++++++..... to czarne == 6
		//jezeli mamy ++++...... to czarne == 8
		int czarne = 10 - (blocksLeft * 2);

		if (czarne <= 4) {
			Vector2 point = new Vector2(Constants.VIEWPORT_WIDTH / 2, sceneHeight);
			if (czarne > 2) {
				// czarne / 2 is integer division. For czarne 4 the offset is 54 times a value from
				// -2 to 2, that is up to 108 either side of 540.
				float half = czarne / 2;
				float oneMove = 54;
				float rand =  MathUtils.random((int) -half, (int)half);
				point.x += oneMove * rand;
			}
			//Stworzenie Bonusu
			generateRandomBonusesShape(point);
			// generateRandomBonusesShape has already moved point by half a bonus size, so the
			// stored in/out is that shifted position.
			ins.add(new SceneInOut(point, SceneInOut.types.type_in));
			outs.add(new SceneInOut(point, SceneInOut.types.type_out));

		} else if (czarne == 6) {
			Obstacle obstacleCenter = new Obstacle(world);
			obstacleCenter.setName("block210");
			obstacleCenter.loadTexture();
			obstacleCenter.setPosition(Constants.VIEWPORT_WIDTH / 2 - obstacleCenter.getWidth() / 2, sceneHeight - obstacleCenter.getHeight() / 2);
			gameObjects.add(obstacleCenter);

			/**
			 * 3(4) bloczki
			 * 2 miejsca w ktorych moze znjadowac sie zdobyvble
			 * oba miejsca wygenerow bonus i wylosuj (ostatecznie zostawic)
			 * */
			Vector2 point1 = new Vector2((left.getX() + left.getWidth() + obstacleCenter.getX()) / 2, sceneHeight);
			Vector2 point2 = new Vector2((right.getX() + obstacleCenter.getX() + obstacleCenter.getWidth()) / 2, sceneHeight);

			generateRandomBonusesShape(point1);
			generateRandomBonusesShape(point2);

			if (MathUtils.randomBoolean()) {
				ins.add(new SceneInOut(point1, SceneInOut.types.type_in));
				outs.add(new SceneInOut(point1, SceneInOut.types.type_out));
			} else {
				ins.add(new SceneInOut(point2, SceneInOut.types.type_in));
				outs.add(new SceneInOut(point2, SceneInOut.types.type_out));
			}
		} else if (czarne == 8) {
			Obstacle obstacleCenter = new Obstacle(world);
			obstacleCenter.setName("block410");
			obstacleCenter.loadTexture();
			obstacleCenter.setPosition(Constants.VIEWPORT_WIDTH / 2 - obstacleCenter.getWidth() / 2,
					sceneHeight - obstacleCenter.getHeight() / 2);
			gameObjects.add(obstacleCenter);

			/**
			 * 3(4) bloczki
			 * 2 miejsca w ktorych moze znjadowac sie zdobyvble
			 * oba miejsca wygenerow bonus i wylosuj (ostatecznie zostawic)
			 * */
			Vector2 point1 = new Vector2((left.getX() + left.getWidth() + obstacleCenter.getX()) / 2, sceneHeight);
			Vector2 point2 = new Vector2((right.getX() + obstacleCenter.getX() + obstacleCenter.getWidth()) / 2, sceneHeight);

			generateRandomBonusesShape(point1);
			generateRandomBonusesShape(point2);


			if (MathUtils.randomBoolean()) {
				ins.add(new SceneInOut(point1, SceneInOut.types.type_in));
				outs.add(new SceneInOut(point1, SceneInOut.types.type_out));
			} else {
				ins.add(new SceneInOut(point2, SceneInOut.types.type_in));
				outs.add(new SceneInOut(point2, SceneInOut.types.type_out));
			}
		}

		//co ile bloków
		sceneHeight += randomBlockSize;
	}

	/**
	 * X_________ lub _________X
	 * Pomiędzy jest ścieżka
	 */
	private void createTemplate2() {
		/**
		 * Wylosowanie ilości bloków
		 * 2, 3, 4, 5, 6, 7, 8
		 */
		int blocksSize = MathUtils.random(2, 8);
		String blockType = "block" + blocksSize + "10";

		Obstacle block = new Obstacle(world);
		block.setName(blockType);
		block.loadTexture();

		/**
		 * Wylosować cześć w którą iść do lewej (0) lub prawej (1)
		 */
		float part = MathUtils.random(0, 1);
		float blockX;
		if (part == 0) {
			//do pozycji od lewej
			blockX = -Constants.OBSTACLE_GLOW_SIZE;
		} else {
			//do lewej z prawej
			blockX = Constants.VIEWPORT_WIDTH - block.getWidth()  + Constants.OBSTACLE_GLOW_SIZE;
		}

		block.setPosition(blockX, sceneHeight - block.getHeight() / 2);
		gameObjects.add(block);

		/**
		 * Pozycja x czarnej dziury obok bloku
		 */
		float oneMove = breakSize / 2;

		Vector2 point = new Vector2(0, sceneHeight);
		if (part == 0f) {
			//Czarna dziura z prawej strony
			point.x = block.getX() + block.getWidth() + oneMove - Constants.OBSTACLE_GLOW_SIZE;
		} else {
			point.x = block.getX() - oneMove + Constants.OBSTACLE_GLOW_SIZE;
		}

		//Wygenerować In i Out już gotowy
		generateRandomBonusesShape(point);
		//Dodać do ins i outs
		ins.add(new SceneInOut(point, SceneInOut.types.type_in));
		outs.add(new SceneInOut(point, SceneInOut.types.type_out));

		sceneHeight += 100;
	}

	/**
	 * XX______ lub ______XX
	 * jest środek pusty (w tle)
	 */
	private void createTemplate3() {
		/**
		 * Wylosowanie ilości bloków
		 */
		//ostatecznie od max 2 do 6 (zeby czarna dziura w 10)
		//czarne musi zawsze byc od 2!
		//czarne moze być od 2 do 6
		byte min = 2;
		byte max = 6;

		// The two blocks always add up to 8, for example 3 on the left and 5 on the right.
		int currentWidth = MathUtils.random(min, max);

		//Pierwszy blok
		String blockType = "block" + currentWidth + "10";

		Obstacle block = new Obstacle(world);
		block.setName(blockType);
		block.loadTexture();
		block.setPosition(-Constants.OBSTACLE_GLOW_SIZE, sceneHeight - block.getHeight() / 2);
		gameObjects.add(block);

		float oneMove = breakSize / 2;

		//Czarna dziura po blocku
		Vector2 point = new Vector2(block.getX() + block.getWidth() + oneMove - Constants.OBSTACLE_GLOW_SIZE, sceneHeight);

		//Drugi Blok
		int nextBlocks = 10 - currentWidth - 2;
		blockType = "block" + nextBlocks + "10";

		Obstacle secondBlock = new Obstacle(world);
		secondBlock.setName(blockType);
		secondBlock.loadTexture();

		secondBlock.setPosition(Constants.VIEWPORT_WIDTH - secondBlock.getWidth() + Constants.OBSTACLE_GLOW_SIZE, sceneHeight - block.getHeight() / 2);
		gameObjects.add(secondBlock);

		//Wygenerować In i Out już gotowy
		generateRandomBonusesShape(point);
		//Dodać do ins i outs
		ins.add(new SceneInOut(point, SceneInOut.types.type_in));
		outs.add(new SceneInOut(point, SceneInOut.types.type_out));

		sceneHeight += 100;
	}

	/**
	 * __X_____ Tylko w środku 1 jedna leze czarna dziura
	 * dwa bloki po lewej czarna dziura
	 * dwa bloki po prawej czarna dziura
	 * gdzie ta dziura nie powinna byc akurat w miejscu gdzie po prawej jest jakiś blic
	 */
	private void createTemplate4() {
		/**
		 * Obstacle od levela zaleznego
		 * lvl 0 to 3 i 4
		 * lvl 250 to 3 i 5
		 * lvl 500 to 3 i 6
		 */
		int minusRand = MathUtils.clamp(MathUtils.floor(currentLVL / 250), 0, 2);
		int maks = 6 - ( 2 - minusRand );
		int blocksLeft = MathUtils.random(3, maks);
		String blockType = "block" + blocksLeft + "10";
		Gdx.app.log("maxObstacleWidth", " " + maks);

		// blocksLeft never exceeds 6, so this range is never empty. At 6 it is just 2.
		int blokLeftSpace = MathUtils.random(2, 8 - blocksLeft);

		float oneMove = breakSize / 2;

		/**
		 * Stworzenie pierwszego bloka
		 */
		Obstacle block = new Obstacle(world);
		block.setName(blockType);
		block.loadTexture();
		block.setPosition(blokLeftSpace * oneMove  - Constants.OBSTACLE_GLOW_SIZE, sceneHeight - block.getHeight() / 2);
		gameObjects.add(block);

		/**
		 * Spawn dziur na podstawie pierwszego bloka
		 */
		Vector2 point = new Vector2(block.getX() - oneMove / 2, sceneHeight);
		Vector2 point2 = new Vector2(block.getX() + block.getWidth() - Constants.OBSTACLE_GLOW_SIZE + oneMove, sceneHeight);

		//Wygenerować In i Out już gotowy
		generateRandomBonusesShape(point);
		generateRandomBonusesShape(point2);
		//Dodać do ins i outs
		if (MathUtils.randomBoolean()) {
			ins.add(new SceneInOut(point, SceneInOut.types.type_in));
			outs.add(new SceneInOut(point, SceneInOut.types.type_out));
		} else {
			ins.add(new SceneInOut(point2, SceneInOut.types.type_in));
			outs.add(new SceneInOut(point2, SceneInOut.types.type_out));
		}

		sceneHeight += 100;
	}
    
	// # # # # # # # # # # # # # # # # #
	//
	//				Bonus Tools
	//
	// # # # # # # # # # # # # # # # # #

    private void generateRandomBonusesShape(Vector2 point) {
		/**
		 * point x to tylko srodek tej dziury,
		 * przesuniecie o polowe rozmiaru bonusu
		 **/
		BonusPoint bp = new BonusPoint();
		bp.setName("bonusPoints");
		bp.loadTexture();

		point.x -= bp.getWidth() / 2;
		point.y -= bp.getHeight() / 2;

        /**
         * Wylosowanie kształtu bonusów do generacji
         */
        int type = MathUtils.random(0, 5);
		switch (type) {
			case 0:
				generateBonusesShapeSquare(point);
				break;
			case 1:
				generateBonusesShapeDeltoid(point);
				break;
			case 2:
				gameObjects.add(generateBonusPointIn(point.x, point.y));
				break;
			case 3:
				generateBonusesShape2Lane(point);
				break;
			case 4:
				generateBonusesShape3Lane(point);
				break;
			case 5:
				generateBonusesShape3LaneMega(point);
				break;
			default:
				break;
		}
    }
    
	private BonusPoint generateBonusPointIn(float x, float y) {
		final BonusPoint bonusPoint = new BonusPoint(world);

		bonusPoint.setName("bonusPoints");
		bonusPoint.loadTexture();
		bonusPoint.setPosition(x, y);
		bonusPoint.setBeginningStates();

		return bonusPoint;
	}

	private MegaBonusPoints generateMegaBonusPointIn(float x, float y) {
		final MegaBonusPoints bonusPoint = new MegaBonusPoints(world);

		bonusPoint.setName("megaBonusPoints");
		bonusPoint.loadTexture();
		bonusPoint.setPosition(x, y);
		bonusPoint.setBeginningStates();

		return bonusPoint;
	}

	private void generateBonusesShapeSquare(Vector2 point) {
		gameObjects.add(generateBonusPointIn(point.x - 40, point.y + 40));
		gameObjects.add(generateBonusPointIn(point.x + 40, point.y + 40));
		gameObjects.add(generateBonusPointIn(point.x + 40, point.y - 40));
		gameObjects.add(generateBonusPointIn(point.x - 40, point.y - 40));
	}

	private void generateBonusesShapeDeltoid(Vector2 point) {
		gameObjects.add(generateMegaBonusPointIn(point.x, point.y + 55));

		gameObjects.add(generateBonusPointIn(point.x + 48, point.y));
		gameObjects.add(generateBonusPointIn(point.x, point.y - 55));
		gameObjects.add(generateBonusPointIn(point.x - 48, point.y));
	}

	private void generateBonusesShape2Lane(Vector2 point) {
		gameObjects.add(generateBonusPointIn(point.x - 48, point.y));
		gameObjects.add(generateBonusPointIn(point.x + 48, point.y));
	}

	private void generateBonusesShape3Lane(Vector2 point) {
		gameObjects.add(generateBonusPointIn(point.x - 75, point.y));
		gameObjects.add(generateBonusPointIn(point.x, point.y));
		gameObjects.add(generateBonusPointIn(point.x + 75, point.y));
	}

	private void generateBonusesShape3LaneMega(Vector2 point) {
		gameObjects.add(generateBonusPointIn(point.x - 75, point.y));
		gameObjects.add(generateMegaBonusPointIn(point.x, point.y));
		gameObjects.add(generateBonusPointIn(point.x + 75, point.y));
	}
    
    // SCENE PART #######################
    
    private void addSceneInOuts(final Array<SceneInOut> inOuts, boolean isFlipped) {
		// With fewer than two points, or with only one type, a (-1, -1) pair is stored so that ins
		// and outs stay index-aligned.
		if (inOuts.size < 2) {
			this.ins.add(new SceneInOut(-1, -1, SceneInOut.types.type_in));
			this.outs.add(new SceneInOut(-1, -1, SceneInOut.types.type_out));
		} else {
			//else znajdz najlepszego dla ins i outs

			final Array<SceneInOut> ins = new Array<>();
			final Array<SceneInOut> outs = new Array<>();

			for (SceneInOut inOut : inOuts) {
				// Any type other than type_in, including null, counts as an out.
				if (inOut.getType() == SceneInOut.types.type_in){
					ins.add(inOut);
				} else {
					outs.add(inOut);
				}
			}

			if (ins.size == 0 || outs.size == 0) {
				this.ins.add(new SceneInOut(-1, -1, SceneInOut.types.type_in));
				this.outs.add(new SceneInOut(-1, -1, SceneInOut.types.type_out));
				return;
			}

			SceneInOut currentIN = new SceneInOut(-1, -1, SceneInOut.types.type_in);
			SceneInOut currentOUT = new SceneInOut(-1, -1, SceneInOut.types.type_out);
			// The in/out pair that is farthest apart is chosen, so the trail enters and leaves at
			// opposite ends of the scene.
			float maxDistance = -1;

			for (SceneInOut in : ins) {
				for (SceneInOut out : outs) {
					//najdłuzszy distans w polaczeniu
					float distance = in.getVector().dst(out.getVector());
					if (distance > maxDistance) {
						maxDistance = distance;
						currentIN = in;
						currentOUT = out;
					}
				}
			}

			//Ustawić wg sceneHeight
			currentIN.setY(currentIN.getY() + sceneHeight);
			currentOUT.setY(currentOUT.getY() + sceneHeight);

			if (isFlipped) {
				//zamienic X-y front->back
				currentIN.setX(Constants.VIEWPORT_WIDTH - currentIN.getX() - 120f);
				currentOUT.setX(Constants.VIEWPORT_WIDTH - currentOUT.getX() - 120f);
			}

			//Dodać je
			this.ins.add(currentIN);
			this.outs.add(currentOUT);
		}
	}

	/**
	 * Oblicza whypadkowa dwoch krzywych bezier
	 */
	public static Vector2 calculatePoint(final float t, Vector2 start, Vector2 end) {
		// Cubic Bezier evaluated by nested interpolation, returning end at t = 0 and start at t =
		// 1. The control points sit at mid-height above each endpoint, so the curve leaves both
		// ends vertically. Example: from (0, 0) to (200, 400) gives (100, 200) at t = 0.5.
		float tn = 1f - t;
		float helpY = start.y + (end.y - start.y)  / 2f;

		Vector2 cpFrom = new Vector2(start.x, helpY);
		Vector2 cpTo = new Vector2(end.x, helpY);

		Vector2 point = new Vector2(
				((end.x * tn + cpTo.x * t) * tn + (cpTo.x * tn + cpFrom.x * t) * t)  * tn + ((cpTo.x * tn + cpFrom.x * t) * tn + (cpFrom.x * tn + start.x * t) * t) * t,
				((end.y * tn + cpTo.y * t) * tn + (cpTo.y * tn + cpFrom.y * t) * t) * tn + ((cpTo.y * tn + cpFrom.y * t) * tn + (cpFrom.y * tn + start.y * t) * t) * t
		);

		return point;
	}

    public Scene getRandomScene(final float lvlScore, boolean tutorial) {

        final boolean totalRandom = false;
        final boolean KONKRETNASCENA = false;

        if (tutorial) {
			for (Scene scene : scenes) {
				if (scene.getName().equals("TutorialTemplate"))
					return scene;
			}
        }
        
        if (KONKRETNASCENA) {
            for (Scene scene : scenes) {
                if (scene.getName().equals("complex_bonus_5"))
                    return scene;
            }
        }        
        final Array<Scene> possibleScenes = new Array<>();
        //filter scenes by lvlScore
        for (Scene scene : scenes) {
            // Only scenes allowed at this level are kept, leaving out the tutorial and any scene
            // with the same name as the last pick.
            if ((scene.getParameters().canBeDisplayed(lvlScore) && !scene.getName().equals("TutorialTemplate") && (previousScene == null || !previousScene.getName().equals(scene.getName()))) || totalRandom) {
                possibleScenes.add(scene);
            }
        }

        if (previousScene != null)
        	possibleScenes.removeValue(previousScene, true);

        // libGDX Array.random returns null for an empty array.
        final Scene randomScene = possibleScenes.random();
        // The tutorial path returns early and never updates previousScene.
        previousScene = randomScene;
        return randomScene;
    }    

}
