/*
 * Builds a procedural Scene by stacking two to four blocks upward from y = 0, with sceneHeight as
 * the running y cursor that every builder reads and then advances. Each block is either a template
 * obstacle row (createTemplate1..4, picked by createSceneRow) or a clone of a stored Scene wrapped
 * in one GroupGame. Every block appends exactly one entry to ins and one to outs, so index i of
 * both lists belongs to block i. After all blocks are placed, createSceneBonuses links the out
 * point of each block to the in point of the next with a curve of bonuses. The lists are cleared
 * at the start of each generateScene call, while previousScene carries over between calls so the
 * same stored scene is not drawn twice in a row.
 */
package com.brimeza;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class SceneGenerator {
    private World world;
    private Array<Scene> scenes;
    /**
     * Level value checked against the thresholds 30, 70 and 250 to choose row templates and
     * obstacle widths.
     */
    private float currentLVL;
    private boolean tutorial;
    /**
     * Y cursor: the bottom of the next block, in the generated scene's coordinates.
     */
    private float sceneHeight = 0f;
    private final float randomBlockSize = 100f;
    private final float breakSize = 216f;
    /**
     * Trims the bonus curve by 0.15 at each end, so bonuses fill t from 0.15 to 0.85.
     */
    private final float tDistance = 0.15f;
    private Array<ImageGame> gameObjects;
    private Array<GroupGame> groupGames;
    /**
     * Parallel to outs: one entry per block, in build order; (-1, -1) marks a block with no usable
     * point.
     */
    private Array<SceneInOut> ins;
    private Array<SceneInOut> outs;
    /**
     * Survives between generateScene calls; it is excluded from the next random pick.
     */
    private Scene previousScene;

    /**
     * All-zero parameters; the same instance is attached to every generated scene.
     */
    private SceneParameters sceneParameters;

    public SceneGenerator(World world, Array<Scene> scenes, float currentLVL, boolean tutorial){
        this.world = world;
        this.scenes = scenes;
        this.currentLVL = currentLVL;
        this.tutorial = tutorial;

        gameObjects = new Array<>();
        groupGames = new Array<>();
        ins = new Array<>();
        outs = new Array<>();
        previousScene = null;
        sceneParameters = new SceneParameters(false, 0, 0, 0,0, false);
    }

    public Scene generateScene(){
        Scene scene = new Scene("random");
        // The lists and the height held the last scene; the next one starts empty.
        gameObjects.clear();
        groupGames.clear();
        ins.clear();
        outs.clear();
        sceneHeight = 0;

        // libGDX random(int, int) includes both ends, so there are 2, 3 or 4 blocks.
        int sceneBlocks = MathUtils.random(2, 4);
        for (int i = 0; i < sceneBlocks; i++){
            if (tutorial){
                createRandomScene();
                sceneHeight += MathUtils.random(950,1100);
                // The tutorial uses a single block whatever count was drawn.
                break;
            } else {
                // At level 70 or below every block is a template row; above it, each block has an
                // even chance of being a stored scene.
                if (MathUtils.randomBoolean() || currentLVL <= 70){
                    createSceneRow();
                } else {
                    createRandomScene();
                }
                // Adds a gap of 950–1100 on top of whatever height the block itself added.
                sceneHeight += MathUtils.random(950, 1100);
            }
        }

        if (!tutorial){
            // In the tutorial there is only one block, so there would be no out-to-in pair to link
            // anyway.
            createSceneBonuses();
        }
        scene.addGroupGame(groupGames);
        scene.addSceneObjects(gameObjects);
        scene.setSceneHeight(sceneHeight);
        scene.setSceneParameters(sceneParameters);
        return scene;
    }

    private void createRandomScene(){
        Scene scene = getRandomScene(currentLVL, tutorial);
        // No stored scene other than the previous one is allowed at this level: a template row
        // takes its place.
        if (scene == null){
            createSceneRow();
            return;
        }
        boolean isFlipped = false;
        // Flipping happens only when the stored scene allows it, and then with a 50% chance.
        if (scene.getParameters().getCanFlip() && MathUtils.randomBoolean()){
            isFlipped = true;
        }

        Array<SceneInOut> sceneInOuts = new Array<>();
        sceneInOuts.addAll(scene.getSceneInOutsCopy());
        // distanceBefore is added first, so the in and out points are offset by the same y as the
        // scene's content below.
        sceneHeight += scene.getParameters().getDistanceBefore();
        addSceneInOuts(sceneInOuts, isFlipped);

        // Raises the stored scene's height to the top edge of its highest object, e.g. height 800
        // with an object at y 760 and height 80 becomes 840; the change stays on the stored scene
        // for later picks.
        for (ImageGame imageGame: scene.getGameObjects()){
            if (imageGame.getY() + imageGame.getHeight() > scene.getSceneHeight()){
                scene.setSceneHeight(imageGame.getY() + imageGame.getHeight());
            }
        }
        for (GroupGame groupGame: scene.getGameGroups()){
            if (groupGame.getY() + groupGame.getHeight() > scene.getSceneHeight()){
                scene.setSceneHeight(groupGame.getY() + groupGame.getHeight());
            }
        }

        // Placed at the cursor, so the children keep their scene-local coordinates inside the
        // wrapper.
        GroupGame group = new GroupGame();
        group.setPosition(0, sceneHeight);
        group.setWidth(Constants.VIEWPORT_WIDTH);
        group.setHeight(scene.getSceneHeight());

        // With the origin in the middle, scaleX -1 mirrors the group within its own width instead
        // of across x = 0.
        group.setOrigin(group.getWidth()/2, group.getHeight()/2);
        for (ImageGame imageGame: scene.getGameObjects()){
            // Only clones, each with its texture loaded, go into the group; the stored scene's own
            // objects are not added.
            ImageGame imageGameCopy = imageGame.clone();
            imageGameCopy.loadTexture();
            group.addActor(imageGameCopy);
        }
        for (GroupGame groupGame: scene.getGameGroups()){
            GroupGame groupGameCopy = groupGame.clone();
            groupGameCopy.loadTextures();
            group.addActor(groupGameCopy);
        }
        if (isFlipped){
            group.setScaleX(-1);
        }
        groupGames.add(group);

        // Moves the cursor past the content and then past the trailing gap, ready for the next
        // block.
        sceneHeight += scene.getSceneHeight();
        sceneHeight += scene.getParameters().getDistanceAfter();
    }

    public void createSceneRow(){
        // Below level 30 only template 2 is used; from 30 up to below 70, template 2 or 4 with
        // equal chance; from 70 on, any of the four.
        int i = MathUtils.random(0,3);
        if (currentLVL < 30) {
            i = 1;
        } else if (currentLVL < 70){
          if (MathUtils.randomBoolean()){
              i = 3;
          } else {
              i = 1;
          }
        }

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
        }
    }

    private void createSceneBonuses(){
        float size;
        // Each block adds one in and one out, so the sizes normally match; the larger one is used.
        if (ins.size > outs.size){
            size = ins.size;
        } else size = outs.size;

        // Links the out of block i to the in of block i+1: three blocks give links 0→1 and 1→2.
        for (int i = 0; i < size-1; i++){
            if ((outs.get(i) != null) && (ins.get(i+1) != null)){
                // A point is skipped only when both of its coordinates are -1.
                if ((outs.get(i).getX() != -1 || outs.get(i).getY() != -1) && (ins.get(i+1).getX() != -1 || ins.get(i+1).getY() != -1)){
                    createPoint(outs.get(i).getVector(), ins.get(i+1).getVector());
                }
            }
        }
    }

    private float getBonusCount(Vector2 v1, Vector2 v2){
        // One bonus per 320 units of 70% of the distance, rounded up: a distance of 1000 gives
        // ceil(2.1875) = 3.
        return (MathUtils.ceil(v1.dst(v2)*0.7f/320f));
    }


    private void createPoint(Vector2 v1, Vector2 v2) {

        float bonusCount = getBonusCount(v1, v2);

        // With 3 bonuses the step is 0.7 / 3 ≈ 0.233, so t runs 0.15, 0.383, 0.617, 0.85.
        float tDiv = (1.0f - (tDistance * 2)) / bonusCount;

        // The middle index: 3 bonuses give round(1.5) = 2.
        float tFakeBonus = MathUtils.round(bonusCount / 2);


        // Inclusive bound, so count + 1 bonuses are placed (4 when the count is 3).
        for (int i = 0; i <= bonusCount; i++) {

            // from and to are passed as (v2, v1), so t = 0 lies at the out point v1 and t = 1 at
            // the in point v2.
            Vector2 position = calculatePoint(tDistance + (i * tDiv), v2, v1);

            Bonus bonus;
            if (i == tFakeBonus && MathUtils.randomBoolean()){
                bonus = new MegaBonusPoints(world);
                bonus.setBeginningStates();
                bonus.setName("megaBonusPoints");
                bonus.loadTexture();
                bonus.setPosition(position.x, position.y);
            } else {
                bonus = new BonusPoint(world);
                bonus.setBeginningStates();
                bonus.setName("bonusPoints");
                bonus.loadTexture();
                bonus.setPosition(position.x, position.y);
            }

            gameObjects.add(bonus);
        }
    }

    private void createTemplate1() {
        float oneMove = 54f;

        int firstObstacleWidth = MathUtils.random(1, 4); //liczba z przedziału [1, 4]
        String firstObstacleName = "block" + firstObstacleWidth + "10";

        Obstacle obstacle = new Obstacle(world);
        obstacle.setName(firstObstacleName);
        obstacle.loadTexture();
        // Shifted left by OBSTACLE_GLOW_SIZE and centred vertically on the cursor; the right twin
        // mirrors it, pushed out by the same amount.
        obstacle.setPosition(-Constants.OBSTACLE_GLOW_SIZE, sceneHeight - obstacle.getHeight() / 2);
        gameObjects.add(obstacle);

        Obstacle obstacle1 = new Obstacle(world);
        obstacle1.setName(firstObstacleName);
        obstacle1.loadTexture();
        obstacle1.setPosition(Constants.VIEWPORT_WIDTH - obstacle1.getWidth() + Constants.OBSTACLE_GLOW_SIZE, sceneHeight - obstacle1.getHeight() / 2);
        gameObjects.add(obstacle1);

        // Widths 1, 2, 3 and 4 give leftSpace 8, 6, 4 and 2.
        int leftSpace = 10 - (firstObstacleWidth * 2);

        if (leftSpace <= 4) {

            Vector2 breakPoint = new Vector2(Constants.VIEWPORT_WIDTH / 2, sceneHeight);
            if (leftSpace > 2) {
                // Integer division: leftSpace 4 gives 2, so the gap centre moves by -2..2 steps of
                // 54, at most 108 either way.
                float movePlace = leftSpace / 2;
                float helpNumber = MathUtils.random((int)-movePlace, (int) movePlace);
                breakPoint.x += oneMove * helpNumber;
            }
            generateRandomBonusesShape(breakPoint);
            ins.add(new SceneInOut(breakPoint, SceneInOut.types.type_in));
            outs.add(new SceneInOut(breakPoint, SceneInOut.types.type_out));
        } else if (leftSpace == 6) {
            Obstacle obstacle2 = new Obstacle(world);
            obstacle2.setName("block210");
            obstacle2.loadTexture();
            obstacle2.setPosition(Constants.VIEWPORT_WIDTH / 2 - obstacle2.getWidth()/2, sceneHeight - obstacle2.getHeight() / 2);
            gameObjects.add(obstacle2);

            Vector2 breakPoint1 = new Vector2((obstacle.getX() + obstacle.getWidth() + obstacle2.getX()) / 2, sceneHeight);
            Vector2 breakPoint2 = new Vector2((obstacle1.getX() + obstacle2.getX() + obstacle2.getWidth()) / 2, sceneHeight);
            generateRandomBonusesShape(breakPoint1);
            generateRandomBonusesShape(breakPoint2);
            // Bonuses fill both gaps, but only one gap, chosen by coin flip, becomes this block's
            // in and out.
            if (MathUtils.randomBoolean()) {
                ins.add(new SceneInOut(breakPoint1, SceneInOut.types.type_in));
                outs.add(new SceneInOut(breakPoint1, SceneInOut.types.type_out));
            } else {
                ins.add(new SceneInOut(breakPoint2, SceneInOut.types.type_in));
                outs.add(new SceneInOut(breakPoint2, SceneInOut.types.type_out));
            }
        } else if (leftSpace == 8) {
            Obstacle obstacle2 = new Obstacle(world);
            obstacle2.setName("block410");
            obstacle2.loadTexture();
            obstacle2.setPosition(Constants.VIEWPORT_WIDTH / 2 - obstacle2.getWidth()/2, sceneHeight - obstacle2.getHeight() / 2);
            gameObjects.add(obstacle2);

            Vector2 breakPoint1 = new Vector2((obstacle.getX() + obstacle.getWidth() + obstacle2.getX()) / 2, sceneHeight);
            Vector2 breakPoint2 = new Vector2((obstacle1.getX() + obstacle2.getX() + obstacle2.getWidth()) / 2, sceneHeight);
            generateRandomBonusesShape(breakPoint1);
            generateRandomBonusesShape(breakPoint2);
            if (MathUtils.randomBoolean()) {
                ins.add(new SceneInOut(breakPoint1, SceneInOut.types.type_in));
                outs.add(new SceneInOut(breakPoint1, SceneInOut.types.type_out));
            } else {
                ins.add(new SceneInOut(breakPoint2, SceneInOut.types.type_in));
                outs.add(new SceneInOut(breakPoint2, SceneInOut.types.type_out));
            }
        }

        // Every template row advances the cursor by 100 after placing its obstacles.
        sceneHeight += 100;
    }

    private void createTemplate2() {
        int obstacleWidth = MathUtils.random(2, 8);
        // Levels below 250 cut 2 from the width, 500–749 cut 1 and 750 or more cut nothing; the
        // width never falls below 2.
        int totalRand = 3 - MathUtils.floor(currentLVL / 250);
        totalRand = MathUtils.clamp(totalRand, 0, 2);
        obstacleWidth -= totalRand;
        if (obstacleWidth < 2) {
            obstacleWidth = 2;
        }

        String obstacleName = "block" + obstacleWidth + "10";
        Obstacle obstacle = new Obstacle(world);
        obstacle.setName(obstacleName);
        obstacle.loadTexture();
        float x;
        // An int 0 or 1 stored in a float: 0 puts the obstacle on the left edge, 1 on the right.
        float edge = MathUtils.random(0, 1);
        if (edge == 0) {
            x = -Constants.OBSTACLE_GLOW_SIZE;
        } else {
            x = Constants.VIEWPORT_WIDTH - obstacle.getWidth()+Constants.OBSTACLE_GLOW_SIZE;
        }

        obstacle.setPosition(x, sceneHeight - obstacle.getHeight() / 2);
        gameObjects.add(obstacle);

        float oneMove = 108f;

        Vector2 breakPoint = new Vector2(0, sceneHeight);
        if (edge == 0){
            // The break point lies 108 past the obstacle's inner edge, measured without the glow
            // margin.
            breakPoint.x = obstacle.getX() + obstacle.getWidth() + oneMove-Constants.OBSTACLE_GLOW_SIZE;
        } else {
            breakPoint.x = obstacle.getX() - oneMove+Constants.OBSTACLE_GLOW_SIZE;
        }

        generateRandomBonusesShape(breakPoint);
        ins.add(new SceneInOut(breakPoint, SceneInOut.types.type_in));
        outs.add(new SceneInOut(breakPoint, SceneInOut.types.type_out));
        sceneHeight += 100;
    }

    private void createTemplate3() {

        float oneMove = 108f;

        byte minWidth = 2;
        byte maxWidth = 6;

        int currentWidth = MathUtils.random(minWidth, maxWidth);
        String obstacleName = "block" + currentWidth + "10";

        Obstacle obstacle = new Obstacle(world);
        obstacle.setName(obstacleName);
        obstacle.loadTexture();
        obstacle.setPosition(-Constants.OBSTACLE_GLOW_SIZE, sceneHeight - obstacle.getHeight() / 2);
        gameObjects.add(obstacle);

        // Computed from the left obstacle alone, 108 past its inner edge.
        Vector2 breakPoint = new Vector2(obstacle.getX() + obstacle.getWidth() + oneMove - Constants.OBSTACLE_GLOW_SIZE, sceneHeight);

        // The two widths always add up to 8: width 2 pairs with block610, width 6 with block210.
        obstacleName = "block" + (10 - currentWidth - 2) + "10";

        Obstacle obstacle1 = new Obstacle(world);
        obstacle1.setName(obstacleName);
        obstacle1.loadTexture();
        obstacle1.setPosition(Constants.VIEWPORT_WIDTH - obstacle1.getWidth() + Constants.OBSTACLE_GLOW_SIZE, sceneHeight - obstacle.getHeight() / 2);
        gameObjects.add(obstacle1);

        generateRandomBonusesShape(breakPoint);
        ins.add(new SceneInOut(breakPoint, SceneInOut.types.type_in));
        outs.add(new SceneInOut(breakPoint, SceneInOut.types.type_out));
        sceneHeight += 100;
    }

    private void createTemplate4() {

        // Levels below 250 cap the width at 4, 250–499 at 5 and 500 or more at 6; the width is
        // never below 3.
        int minusRand = 2 - MathUtils.clamp(MathUtils.floor(currentLVL / 250), 0, 2);

        int maxObstacleWidth = 6 - minusRand;

        int obstacleWidth = MathUtils.random(3, maxObstacleWidth);
        String obstacleName = "block" + obstacleWidth + "10";

        // x is position × 108: width 6 allows only position 2, width 3 allows positions 2 to 5.
        int position = MathUtils.random(2, 8 - obstacleWidth);

        float oneMove = 108f;

        Obstacle obstacle = new Obstacle(world);
        obstacle.setName(obstacleName);
        obstacle.loadTexture();
        obstacle.setPosition((position * oneMove)-Constants.OBSTACLE_GLOW_SIZE, sceneHeight - obstacle.getHeight() / 2);
        gameObjects.add(obstacle);

        // The left break point is 54 left of the obstacle; the right one is 108 past its right
        // edge, not counting the glow.
        Vector2 breakPoint1 = new Vector2(obstacle.getX() - oneMove/2, sceneHeight);
        Vector2 breakPoint2 = new Vector2(obstacle.getX() + obstacle.getWidth()-Constants.OBSTACLE_GLOW_SIZE + oneMove, sceneHeight);

        generateRandomBonusesShape(breakPoint1);
        generateRandomBonusesShape(breakPoint2);

        if (MathUtils.randomBoolean()) {
            ins.add(new SceneInOut(breakPoint1, SceneInOut.types.type_in));
            outs.add(new SceneInOut(breakPoint1, SceneInOut.types.type_out));
        } else {
            ins.add(new SceneInOut(breakPoint2, SceneInOut.types.type_in));
            outs.add(new SceneInOut(breakPoint2, SceneInOut.types.type_out));
        }
        sceneHeight += 100;
    }

    private void generateRandomBonusesShape(Vector2 point) {
        // Built without a world only to read the bonus size for centring the shape.
        BonusPoint bp = new BonusPoint();
        bp.setName("bonusPoints");
        bp.loadTexture();
        // Changes the caller's vector in place, so the in/out point the template records afterward
        // is shifted by half a bonus too.
        point.x -= bp.getWidth() / 2;
        point.y -= bp.getHeight() / 2;
        // Six shapes, equally likely.
        int type = MathUtils.random(0, 5);

        switch (type) {
            case 0: //kwadrat
                generateBonusesShapeSquare(point);
                break;
            case 1: //deltoid
                generateBonusesShapeDeltoid(point);
                break;
            case 2: //single
                gameObjects.add(generateBonusPointIn(point.x, point.y));
                break;
            case 3: //2 tracks
                generateBonusesShape2Lane(point);
                break;
            case 4: //3 tracks
                generateBonusesShape3Lane(point);
                break;
            case 5: //3 tracks from middle mega point
                generateBonusesShape3LaneMega(point);
                break;
        }
    }

    private void addSceneInOuts(Array<SceneInOut> inOuts, boolean isFlipped) {
        // A scene with fewer than two points gets a placeholder pair, which createSceneBonuses
        // skips.
        if (inOuts.size < 2) { //mniej niż dwa inouty
            ins.add(new SceneInOut(-1, -1, SceneInOut.types.type_in));
            outs.add(new SceneInOut(-1, -1, SceneInOut.types.type_out));
        } else {
            // These locals shadow the fields; the fields are reached only through this.
            Array<SceneInOut> ins = new Array<>();
            Array<SceneInOut> outs = new Array<>();

            for (SceneInOut inOut : inOuts) {
                // Any type other than type_in, including an unset one, counts as an out.
                if (inOut.getType() == SceneInOut.types.type_in) {
                    ins.add(inOut);
                } else outs.add(inOut); //rozdziela je na in'y i outy
            }


            if (ins.size == 0 || outs.size == 0) {
                this.ins.add(new SceneInOut(-1, -1, SceneInOut.types.type_in));
                this.outs.add(new SceneInOut(-1, -1, SceneInOut.types.type_out));

            } else {
                SceneInOut currentIN = new SceneInOut(-1, -1, SceneInOut.types.type_in);
                SceneInOut currentOUT = new SceneInOut(-1, -1, SceneInOut.types.type_out);
                // Starting at -1 makes the first pair always win; on equal distances the earlier
                // pair is kept.
                float maxDistance = -1;

                for (SceneInOut in : ins){
                    for (SceneInOut out : outs){
                        if (in.getVector().dst(out.getVector()) > maxDistance) {
                            maxDistance = in.getVector().dst(out.getVector());
                            currentIN = in;
                            currentOUT = out;
                        }
                    }
                }

                // sceneHeight already includes distanceBefore, so this turns scene-local y into
                // the generated scene's y.
                currentIN.setY(currentIN.getY() + sceneHeight);
                currentOUT.setY(currentOUT.getY() + sceneHeight);

                if (isFlipped) {
                    // Mirrors across the viewport width and then subtracts another 120.
                    currentIN.setX(Constants.VIEWPORT_WIDTH - currentIN.getX() - 120);
                    currentOUT.setX(Constants.VIEWPORT_WIDTH - currentOUT.getX() - 120);
                }

                this.ins.add(currentIN);
                this.outs.add(currentOUT);
            }
        }
    }

    /**
     * Evaluates a cubic Bézier by repeated linear interpolation over the points to, cpTo, cpFrom,
     * from: t = 0 gives to and t = 1 gives from. Both control points sit at the mid-height with
     * their own end's x, so the curve leaves each end vertically and bends around the middle; from
     * (0,0) and to (100,200) give (50,100) at t = 0.5.
     */
    public static Vector2 calculatePoint(float t, Vector2 from, Vector2 to) {

        float tn = 1.0f - t;
        float helpY = (from.y + (to.y - from.y) / 2.0f);
        Vector2 cpFrom = new Vector2(from.x, helpY);
        Vector2 cpTo = new Vector2(to.x, helpY);
        Vector2 point = new Vector2(((to.x * tn +
                cpTo.x * t) * tn +
                (cpTo.x * tn +
                        cpFrom.x * t) * t) * tn + ((cpTo.x * tn + cpFrom.x * t) * tn + (cpFrom.x * tn + from.x * t) * t) * t, ((to.y * tn + cpTo.y * t) * tn + (cpTo.y * tn + cpFrom.y * t) * t) * tn + ((cpTo.y * tn + cpFrom.y * t) * tn + (cpFrom.y * tn + from.y * t) * t) * t);

        return point;
    }

    public Scene getRandomScene(float currentLVL, boolean tutorial) {
        boolean konkretnaScene = false;
        boolean totalRandom = false;
        // Returns the first scene named TutorialTemplate without touching previousScene; if none
        // exists, the normal pick below runs.
        if (tutorial) for (Scene s: scenes){
            if (s.getName().equals("TutorialTemplate")){
                return s;
            }
        }
        if (konkretnaScene) for (Scene s: scenes){
            if (s.getName().equals("lots_of_bonuses_2")){
                return s;
            }
        }



        Array<Scene> possibleScenes = new Array<>();

        // A scene qualifies if its parameters accept the level, it is not the tutorial template
        // and its name differs from the previous pick.
        for (Scene item : scenes){
            if (item.getParameters().canBeDisplayed(currentLVL) && !item.getName().equals("TutorialTemplate")
                    && (previousScene == null || !previousScene.getName().equals(item.getName())) || totalRandom){
                possibleScenes.add(item);
            }
        }

        if (previousScene != null) {
            // Also removes the previous scene by identity.
            possibleScenes.removeValue(previousScene, true);
        }

        // libGDX Array.random returns null on an empty array, which makes the caller fall back to
        // a template row and clears previousScene.
        Scene scene = possibleScenes.random();
        previousScene = scene;
        return scene;
    }

    private void generateBonusesShape2Lane(Vector2 point) {
        // Two bonuses side by side, 96 apart.
        gameObjects.add(generateBonusPointIn(point.x - 48f, point.y));
        gameObjects.add(generateBonusPointIn(point.x + 48f, point.y));
    }

    private void generateBonusesShape3Lane(Vector2 point) {
        // Three in a row, 75 apart.
        gameObjects.add(generateBonusPointIn(point.x - 75f, point.y));
        gameObjects.add(generateBonusPointIn(point.x, point.y));
        gameObjects.add(generateBonusPointIn(point.x + 75f, point.y));
    }

    private void generateBonusesShape3LaneMega(Vector2 point) {
        gameObjects.add(generateBonusPointIn(point.x - 75f, point.y));
        // Same row as the three-lane shape, with a mega bonus in the middle.
        gameObjects.add(generateMegaBonusPointIn(point.x, point.y));
        gameObjects.add(generateBonusPointIn(point.x + 75f, point.y));
    }

    private void generateBonusesShapeDeltoid(Vector2 point) {
        // A kite: mega bonus 55 above, plain bonuses 48 to each side and 55 below.
        gameObjects.add(generateMegaBonusPointIn(point.x, point.y + 55f));
        gameObjects.add(generateBonusPointIn(point.x + 48f, point.y));
        gameObjects.add(generateBonusPointIn(point.x, point.y - 55f));
        gameObjects.add(generateBonusPointIn(point.x - 48f, point.y));
    }

    private void generateBonusesShapeSquare(Vector2 point) {
        float offset = 40f;
        // Four corners of a square, 40 from the centre on each axis.
        gameObjects.add(generateBonusPointIn(point.x - offset, point.y + offset));
        gameObjects.add(generateBonusPointIn(point.x + offset, point.y + offset));
        gameObjects.add(generateBonusPointIn(point.x + offset, point.y - offset));
        gameObjects.add(generateBonusPointIn(point.x - offset, point.y - offset));
    }

    /**
     * Every bonus in the shape methods comes from one of these two builders, each with the world,
     * a name and a loaded texture.
     */
    private BonusPoint generateBonusPointIn(float x, float y){
        BonusPoint bonusPoint = new BonusPoint(world);
        bonusPoint.setName("bonusPoints");
        bonusPoint.loadTexture();
        bonusPoint.setPosition(x, y);
        bonusPoint.setBeginningStates();
        return bonusPoint;
    }

    private MegaBonusPoints generateMegaBonusPointIn(float x, float y){
        MegaBonusPoints bonusPoint = new MegaBonusPoints(world);
        bonusPoint.setName("megaBonusPoints");
        bonusPoint.loadTexture();
        bonusPoint.setPosition(x, y);
        bonusPoint.setBeginningStates();
        return bonusPoint;
    }
}
