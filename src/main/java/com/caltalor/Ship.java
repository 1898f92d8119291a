/*
 * Player ship actor that turns left and right, flies along its heading and keeps a Box2D body on
 * top of its sprite. Each act frame expires the bonus, eases speed toward a target, turns, derives
 * velocity with a bounce at the screen sides, moves, awards distance points, moves the body and
 * records a path point. init must run before act, draw or destroy, since it builds the vector,
 * stats, path, body and particle they use.
 */
package com.caltalor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;

public class Ship extends Image implements Disposable {
    private final static String TAG = Ship.class.getSimpleName();
    /**
     * Inset taken off the sprite's width and height when sizing the collision triangle in
     * createBody.
     */
    private final static int bodyMargin = 28;
    /**
     *  Czy statek zyje.
     */ 
    private boolean alive = true;
    /**
     *  Predkosc skretniania.
     */
    private float rotationSpeed = 114;
    /**
     *  Czy obrac sie w prawo.
     */
    private boolean rotateRight;
    /**
     *  Czy obrac sie w lewo.
     */
    private boolean rotateLeft;
    /**
     *  Aktualna pozycja nosa.
     */
    private float rotation;
    /**
     *  Aktualna predkosc.
     */
    private float speed;
    /**
     *  Przyspieszenie.
     */
    private float acceleration;
    /**
 	 *  Predkosc statku z jaka poruszac sie bedzie po wywolaniu start().
 	 */
    private float shipSpeed;
    /**
     *  Zmienna wskazujaca, czy sterowanie jest odwrocone.
     */
    private boolean hasInvertedMoves = false;
    /**
     *  Zmienna wskazujaca, czy statek jest przezroczysty, czyli moze przelatywac
     *  przez przeszkody.
     */
    private boolean isTransparent = false;
    /**
     *  Zmienna wskazujaca, czy statek jest gotow do wyswietlenia na ekranie (false
     *  po zniszczeniu).
     */
    private boolean readyToDisplay = true;
 
    Body body;
    Fixture fixture;
    Vector2 velocity;
    public Particle destroyParticle;
    
    CaltaLor3 app;
    
    public SoundManager soundManager;
    
    
    /**
     *  Aktualnie zaimplementowany bonus.
     */
    private Bonus currentBonus;
    World world;
    
	public PlayerStats playerStats;
	
	/**
	 * Raised by point bonuses in addBonus and put back to 1 at the end of every act, so a raised
	 * value lasts a single frame.
	 */
	private float bonusScale;
	
	public PlayerPath playerPath;
	private Color bodyColor;
	
	private float lastYPosition;
	
	private float targetSpeed;
	
    /**
     * Counts bounces made while dead; once above zero edgeBounce returns at once, so a dead ship
     * bounces at most once more. Reset only by the constructor and init.
     */
    private int wallGlowAfterDeathCounter;
    
    public Image wallGlow;
    
    /**
     * Only stores collaborators and builds the wall glow; body, texture and stats come from init.
     */
    public Ship(CaltaLor3 app, World world, SoundManager soundManager)
    {
    	this.app = app;
    	this.world = world;
    	this.soundManager = soundManager;
    	currentBonus = null;
    	
    	bodyColor = null;
    	
    	this.wallGlow = new Image(AssetsManager.getManager().getTextureRegionFromAtlas("wall_glow"));
    	this.wallGlowAfterDeathCounter = 0;
    }
    
    public void init()
    {
    	setRotation(0);
    	setRotateRight(false);
    	setRotateLeft(false);
    	
    	setShipSpeed(Constants.SHIP_SPEED);
    	setSpeed(Constants.SHIP_SPEED);
    	setTargetSpeed(Constants.SHIP_SPEED);
    	setAcceleration(900);
    	setHasInvertedMoves(false);
    	
    	setIsTransparent(false);
    	
    	// stop leaves speed and target at 0. After a death alive is still false here, so the
    	// setTargetSpeed above is ignored and the 0 left by destroy stays; either way the ship
    	// waits for start().
    	stop();
    	 setAlive(true);
    	setBodyColor(Constants.COLORS_SHIP);
    	setBonusScale(1f);
    	
    	velocity = new Vector2(0, getSpeed());
    	
    	playerStats = new PlayerStats(this);

    	playerPath = new PlayerPath();
    	
        // Must come before createBody, which sizes the body from the actor's width and height.
        loadTexture();
        createBody();
      setReadyToDisplay(true);
        lastYPosition = getY(); 
        
        destroyParticle = new Particle();
        destroyParticle.setPath("particles/playerDestroy.party");
    
        this.wallGlowAfterDeathCounter = 0;
    }
    
    /**
     * Point bonuses (BonusPoint, MegaBonusPoints) apply at once and leave the current bonus
     * running, only raising bonusScale. Any other bonus ends the current one first and replaces
     * it, so at most one lasting bonus is active.
     */
    public void  addBonus(Bonus bonus)
    {
    	if(currentBonus!=null && !(bonus instanceof BonusPoint) && !(bonus instanceof MegaBonusPoints))
    	{
    		currentBonus.endBonus(this);
    		playerStats.removeBonus();
    	}

    	
    	bonus.onPlayerCollision(this);
    	if(!(bonus instanceof BonusPoint) && !(bonus instanceof MegaBonusPoints))
    	{
    		this.currentBonus = bonus;
    		playerStats.addBonus();
    	}
    	else
    	{
    		this.setBonusScale(Constants.BONUS_ADD_SCALE);
    	}
    	
    }
    
    public void checkBonusesEndTime(float dt)
    {
    	if(currentBonus!=null && currentBonus.checkEndTime(dt))
    	{
    		playerStats.removeBonus();
    		currentBonus.endBonus(this);
    		currentBonus = null;
    	}
    }
    
    @Override
    public void setColor(Color color)
    {
    	// Queues a 0.1 second tween toward the color instead of setting it at once, so the change
    	// shows only as act runs.
    	this.addAction(Actions.color(color, 0.1f));
    }
    
    public Bonus getCurrentBonus()
    {
    	return currentBonus;
    }
    
    private void loadTexture()
    {
    	Sprite sprite = AssetsManager.manager.getSpriteFromAtlas("player");
		
    	this.setDrawable(new SpriteDrawable(sprite));
		this.setSize(sprite.getWidth(), sprite.getHeight());
		this.setOrigin(sprite.getWidth()/2, sprite.getHeight()/2);
		
		this.setPosition(Constants.VIEWPORT_WIDTH / 2-this.getWidth()/2, 0);
    }
    
	/**
	 * Worked: a 100 by 100 sprite gives a 72 by 72 box after bodyMargin, and the further 14 inset
	 * makes an upward triangle (0, 22), (-22, -22), (22, -22).
	 */
	private void createBody()
	{
		float bodyPositionX = Constants.VIEWPORT_WIDTH / 2;
		float bodyPositionY = this.getHeight()/2;
		float bodyWidth = this.getWidth() - bodyMargin;
		float bodyHeight = this.getHeight() - bodyMargin;
		
		// Create a BodyDef, as usual.
		BodyDef playerBodyDef = new BodyDef();
		playerBodyDef.type = BodyDef.BodyType.DynamicBody;
		playerBodyDef.position.set(bodyPositionX, bodyPositionY);
		// Create a body in the world using our definition. A new run replaces the last run's body.
		if (body != null) world.destroyBody(body);
		body = world.createBody(playerBodyDef);
		body.setLinearVelocity(velocity);
		body.setUserData("Ship");

		// Create a FixtureDef, as usual.
		PolygonShape polygon = new PolygonShape();
		polygon.set(new Vector2[]{
				new Vector2(0, bodyHeight/2 - 14),
				new Vector2(-bodyWidth/2 + 14, -bodyHeight/2 + 14),
				new Vector2(bodyWidth/2 - 14, -bodyHeight/2 + 14)
			});
		FixtureDef playerFixtureDef = new FixtureDef();
		playerFixtureDef.friction = 0;
		playerFixtureDef.density = 0;
		playerFixtureDef.shape = polygon;
		// Create a fixture from our polygon shape and add it to our body.
		fixture = body.createFixture(playerFixtureDef);
		// Remember to dispose of any shapes after you're done with them!
		// BodyDef and FixtureDef don't need disposing, but shapes do.
		polygon.dispose();
	}
	
	public void act(float dt)
	{
		super.act(dt);
		
		//updates
		checkBonusesEndTime(dt);
		// Speed and rotation must be settled before updateVelocity reads them, and velocity before
		// updatePosition uses it.
		updateSpeed(dt);
		updateRotation(dt);
		updateVelocity(dt);
		updatePosition(dt);
		
		//pozycja na jaka caltaLor ustawiony
		float positionX = getMiddleX();
		// Bottom edge of the actor; the body is set half the height higher to centre it on the
		// sprite, and since it is placed from the actor every frame, the actor, not the physics
		// step, decides where the body is.
		float positionY =  getY();
		//obrot na jaki caltaLor ustawiony
		float rotation = getRotation();
		
        addPointsFromDistance(positionY);
		
		// 1. Set the transform of our body.
		//zeby miescil sie nie tylko srodek ale calosc
		body.setTransform(positionX, positionY + this.getHeight()/2, rotation *MathUtils.degRad);

		//aktualizuj sciezke jaka pozostawil za soba stateczek
		playerPath.addPoint(positionX, positionY, rotation, getSpeed());
		
		//reset skali po to, by mogly byc bonusy wykorzystywac to mnozac razy jakies wartosci
		this.setBonusScale(1f);
		
	}
	
	/**
	 * Ignores parentAlpha and draws fully opaque; nothing shows once the ship is destroyed.
	 */
	public void draw(Batch batch, float alpha)
	{

		if(getReadyToDisplay() && isAlive())
		{

			super.draw(batch, 1);
		}
	}
	
	
	/**
	 * One point per whole 100 units climbed since the last award. Worked: mark at 0 and y at 250
	 * gives 2 points and moves the mark to 250, so the 50 past 200 is not carried over.
	 */
	private void addPointsFromDistance(float playerY)
	{
        //sprawdz czy odleglosc wieksza niz ostatnio zapisana
        if(playerY - lastYPosition < 100f)
        {
        	return;
        }
        playerStats.addPoints((int) ((playerY-lastYPosition)/100f), false);
    	lastYPosition = playerY;
	}

	/**
	 * Guarded by readyToDisplay, which it clears, so repeat calls before init do nothing. Target
	 * speed is zeroed before alive is cleared because setTargetSpeed ignores a dead ship; speed
	 * then eases to 0.
	 */
	public void destroy()
	{
		if (getReadyToDisplay())
		{

			playerPath.setDraw(false);
			setTargetSpeed(0f);
			setAlive(false);
			
			if(currentBonus != null)
			{
				playerStats.removeBonus();
				currentBonus.endBonus(this);
				currentBonus = null;
			}
			
			destroyParticle.setReset(false);
			destroyParticle.setPosition(getMiddleX(), getMiddleY());
			destroyParticle.setOrigin(getX(), getY());
			destroyParticle.angleBy(getRotation());
			destroyParticle.rotateBy(getRotation());
			destroyParticle.start();
			
			
			setReadyToDisplay(false);

			// Pending combo points are settled before the score is read for submission.
			playerStats.completeAddingPointsFromCombo();
			
			if(app.playServices.isSignedIn()) app.playServices.submitScore(playerStats.getPoints(), 0);
			
			//po chwili zapisz zrzut ekranu
			Timer.schedule(new Timer.Task() {
				
				public void run() {
					app.startScreen.gameScreen.shouldSaveScreenshot = true;				
				}
			}, 0.8f);
			
			
		}
	}

	 private void updatePosition (float dt) 
	 {
		 float x = getX() + velocity.x * dt;
		 float y = getY() + velocity.y * dt;
		 setPosition(x, y);
     }
	 
	 /**
	  * Steps speed by acceleration * dt toward the target: 900 at dt 1/60 is 15 per frame. With a
	  * target of 0, anything under 40 snaps to 0, e.g. 50 steps to 35, which the same frame sets
	  * to 0.
	  */
	 private void updateSpeed(float dt)
	 {
		float currentSpeed =  getSpeed();
		float targetSpeed = getTargetSpeed();
		float acceleration = getAcceleration() * dt;
		
		if(currentSpeed < targetSpeed)
		{
			setSpeed(currentSpeed+acceleration);
		}
		if(currentSpeed > targetSpeed)
		{
			setSpeed(currentSpeed - acceleration);
		}
		
		//offset
		if(targetSpeed == 0 && getSpeed() < 40)
		{			
			setSpeed(0);
		}
		
	 }
	 
	 /**
	  * At 114 degrees per second and dt 1/60 a frame turns about 1.9 degrees; inverted controls
	  * flip the sign, both flags together cancel, and the result is clamped to plus or minus
	  * SHIP_MAX_ROTATION.
	  */
	 private void updateRotation(float dt)
	 {
		 	//kat obrotu w tej klatce
	        float rotationTmp = rotationSpeed * dt;
	        float currentRotation=getRotation();
	        
	        //odpowiedz na pytanie, czy ma odwrocone sterowanie czy nie.
	        if(hasInvertedMoves)
	        {
	        	rotationTmp = -rotationTmp;
	        }
	        
	        if (rotateRight) {
	        	currentRotation -= rotationTmp;
	        }
	        if (rotateLeft) {
	        	currentRotation += rotationTmp;
	        }
	        
	        currentRotation = MathUtils.clamp(currentRotation, -Constants.SHIP_MAX_ROTATION, Constants.SHIP_MAX_ROTATION);
	        
	        setRotation(currentRotation);
	 }
	 
	 /**
	  * Rotation 0 points straight up and positive rotation tilts left. Worked: rotation 30 and
	  * speed 100 give x -50 and y about 86.6.
	  */
	 private void updateVelocity(float dt)
	 {
		 float speed = getSpeed();
		 float rotation = getRotation();
		 
		 //podaj nowa wartosc predkosci 
         velocity.x = MathUtils.sinDeg(-rotation) * speed;
         velocity.y = MathUtils.cosDeg(rotation) * speed;
    	
         // Tested at the sprite's centre, so the bounce comes once half the sprite is past a side.
         float playerXPosition = this.getX()+this.getWidth()/2;
         
         //sprawdzaj odbicia od krawedzi ekranu
         if(playerXPosition < 0)
         {
        	 edgeBounce();
         } 
         else if(playerXPosition > Constants.VIEWPORT_WIDTH)
         {
        	 edgeBounce();
         }
	 }
	 
	 /**
	  * Returns early when already heading back inward (on the left half negative rotation moves
	  * right, on the right half positive moves left), so a ship still past the edge does not flip
	  * every frame; also returns after a dead ship's first bounce.
	  */
	 private void edgeBounce()
	 {
		 if ( (this.getX() < Constants.VIEWPORT_WIDTH / 2 && getRotation() < 0) ||
			  (this.getX() > Constants.VIEWPORT_WIDTH / 2 && getRotation() > 0) ||
			   wallGlowAfterDeathCounter > 0
			 	)
		 { return; }
			 
		 // x 0 facing right on the left wall, or the viewport width turned 180 degrees on the
		 // right.
		 float glowWallRotation = this.getX() < Constants.VIEWPORT_WIDTH / 2 ? 0f : 180f;
		 float glowWallPositionX = this.getX() < Constants.VIEWPORT_WIDTH / 2 ? 0f : Constants.VIEWPORT_WIDTH;
		 
		 wallGlow.setOrigin(0f, wallGlow.getHeight()/2f);
		 wallGlow.setPosition(glowWallPositionX, this.getY());
		 wallGlow.setRotation(glowWallRotation);
		 
		 // Pops to 1.2 scale over 0.07 seconds, shrinks and fades over 0.3, then removes itself
		 // from the stage.
		 wallGlow.addAction(Actions.sequence(Actions.parallel(
		
				Actions.scaleTo(1.2f, 1.2f, 0.07f),
				Actions.fadeIn(0.07f)
		
				),Actions.parallel(

				Actions.scaleTo(0, 0, 0.3f),
				Actions.fadeOut(0.3f)
				),
				Actions.removeActor()		
				));
		 
		 // Needs the ship on a stage, as addToStage does, before it can reach a side.
		 this.getStage().addActor(wallGlow);
		 
		 soundManager.play("wall_bounce.wav");
	
         // Mirroring both velocity x and heading keeps the next updateVelocity moving away from
         // the wall.
         velocity.x = -velocity.x;
         setRotation(-getRotation());
         
         if(!isAlive()) wallGlowAfterDeathCounter++;
	 }

    /**
     * Fixed offsets around the ship's y; getWindowMiddle works out to y + 672.
     */
    public float getWindowTop()
    {	
    	return this.getY() + 1555.2f;
    	
    }
    
    public float getWindowMiddle()
    {
    	return (getWindowTop()+getWindowBot())/2;
    }
    
    public float getWindowBot()
    {
    	return this.getY() - 211.2f;
    }
	 
     public void setAlive (boolean isAlive) {
         alive = isAlive;
     }

     public boolean isAlive () {
         return alive;
     }
     
     public boolean getReadyToDisplay()
     {
    	 return this.readyToDisplay;
     }
     
     public void setReadyToDisplay(boolean readyToDisplay)
     {
    	 this.readyToDisplay = readyToDisplay;
     }
     
 	/**
 	 * Speed drops straight to 0 without easing; the target changes only while alive.
 	 */
 	public void stop() {

 		this.setSpeed(0);
 		this.setTargetSpeed(0);
 	       
 	}
 	
 	 /**
 	  * Sets only the target; updateSpeed then ramps speed up frame by frame.
 	  */
 	 public void start(){
 		 this.setTargetSpeed(getShipSpeed());
 	 }
     
 	public void setRotateLeft(boolean rotateLeft)
 	{
 		this.rotateLeft = rotateLeft;
 	}
 	
 	public void setRotateRight(boolean rotateRight)
 	{
 		this.rotateRight = rotateRight;
 	}

 	@Override
 	public void setRotation(float rotation)
 	{
 		this.rotation = rotation;
 	}
 	
 	@Override
 	public float getRotation()
 	{
 		return this.rotation;
 	}
 	
     public void setSpeed (float speed) {
         this.speed = speed;
     }

     public float getSpeed () {
         return speed;
     }
     
     /**
      * Ignored while dead, so after destroy the target stays 0 until setAlive(true).
      */
     public void setTargetSpeed (float speed) {
    	 if(alive)
    	 {
    		 this.targetSpeed = speed;
    	 }
     }

     public float getTargetSpeed () {
         return targetSpeed;
     }
     
     public void setAcceleration(float acceleration)
     {
    	 this.acceleration = acceleration;
     }
     
     public float getAcceleration()
     {
    	 return this.acceleration;
     }
     
     public void  setHasInvertedMoves(boolean hasInvertedMoves)
     {
    	 this.hasInvertedMoves = hasInvertedMoves;
     }
     
     public boolean getInvertedMoves()
     {
    	 return this.hasInvertedMoves;
     }
     
     public void setIsTransparent(boolean isTransparent)
     {
    	this.isTransparent = isTransparent;
     }
     
     public boolean getIsTransparent()
     {
    	 return this.isTransparent;
     }
     
     public float getMiddleX()
     {
    	 return this.getX()+this.getWidth()/2;
     }
     
     public float getMiddleY()
     {
    	 return this.getY()+this.getHeight()/2;
     }
     
	/**
	 * scene2d draws actors in the order added, so the path lies under the ship; stats go to the
	 * separate HUD stage.
	 */
	public void addToStage(Stage stage, Stage hudStage) {
		
		//wazne zeby to wczesniej dodac!
		stage.addActor(playerPath);
		stage.addActor(this);
		this.playerStats.addToStage(hudStage);
	}
     
     /**
      * Disposes the World passed to the constructor, not only this ship's body.
      */
     @Override
     public void dispose()
     {
    	 world.dispose();
    	 
     }
     
     public void setBodyColor(Color color)
     {
    	 this.bodyColor=color;
     }
     
     public Color getBodyColor()
     {
    	 return this.bodyColor;
     }
     
     public void setShipSpeed(float speed)
     {
    	 this.shipSpeed = speed;
     }
     
     public float getShipSpeed()
     {
    	 return this.shipSpeed;
     }

	public void setBonusScale(float bonusScale) {
		this.bonusScale = bonusScale;
	}
	
	public float getBonusScale()
	{
		return this.bonusScale;
	}
	
}
