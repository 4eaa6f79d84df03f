/*
 * Runs a candle-ordering puzzle in which four candles stand in four slots. A candle must be lit
 * with the matchstick before it can be dragged, and dropping it onto another lit candle swaps
 * their slots. Candle 2 also burns down when first lit, and checkSuccess fails until that
 * finishes. Once every candle sits in its target slot, the candles stop taking touches and the
 * door opens, and the door's callback shows the exit.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.Door;
import com.solvetro.supernatural_evil_receptacle_full.entities.Entity;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level15 extends GameScene implements IGameScene {

	private final int curLvl = 15;
	private Door door;
	private Group grCandles;
	private Candle candle0, candle1, candle2, candle3;
	private boolean isFiredCandle2;
	private Entity matchstick;
	private NextLevel nextLevel;
	
	/**
	 * Start slot per candle number: candle 0 starts in slot 2, candle 1 in slot 3, candle 2 in
	 * slot 0 and candle 3 in slot 1, so no candle starts on its target.
	 */
	private int startPos[] = new int[]{2, 3, 0, 1};
	/**
	 * Target slot per candle number; each candle's target equals its own number.
	 */
	private int endPos[] = new int[]{0, 1, 2, 3};
	private Candle candle2Old;
	/**
	 * Set true only after candle 2 has finished burning down.
	 */
	private boolean candle2isTrue;
	private Array<Vector2> arVPos;

	public level15() {
		// Screen position of each slot, all at y 200; setPos indexes this array, so slot numbers
		// must stay in 0..3.
		arVPos = new Array<Vector2>( new Vector2[]
		{new Vector2(21, 200), new Vector2(120, 200),
		new Vector2(230, 200), new Vector2(332, 200)});

		
		this.resources = new HashMap<ResourcesManager.ResourceType, Array<String>>()
		{
		    {
		    	put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]
		        	{ 
	        		 "sfx/l_fireballBursting.ogg"
		        	}
		        ));	    	
		    }
		};
	}


	@Override
	public void create() {
		candle2isTrue = false;
		getInventory().setLevelIndex(curLvl);
		addActor(new Background(curLvl, Background.EXT.JPG));
		nextLevel= new NextLevel(curLvl);
		nextLevel.setBounds(130, 390, 220, 250);
		addActor(nextLevel);

		door = new Door(curLvl);
		door.setPosition(120, 395);
		// Runs when the door calls it, after checkSuccess has opened it.
		door.setRunnable(new Runnable() {				
			@Override
			public void run() {
				nextLevel.setVisible(true);					
			}
		});
		addActor(door);
		
		grCandles = new Group();
		candle0 = new Candle(ResourcesManager.getInstance().getItem(curLvl, "candle1.png"));
		candle0.setCandleNumber(0);
		candle0.setPFirePos(64, 212);
		grCandles.addActor(candle0);
		
		candle1= new Candle(ResourcesManager.getInstance().getItem(curLvl, "candle2.png"));
		candle1.setCandleNumber(1);
		candle1.setPFirePos(70, 143);
		grCandles.addActor(candle1);
		
		candle2 = new Candle(ResourcesManager.getInstance().getItem(curLvl, "candle3Whole.png"));
		candle2.setCandleNumber(2);
		candle2.setPFirePos(69, 215);
		grCandles.addActor(candle2);
		
		candle3 = new Candle(ResourcesManager.getInstance().getItem(curLvl, "candle4.png"));
		candle3.setCandleNumber(3);
		candle3.setPFirePos(65, 330);
		grCandles.addActor(candle3);

		isFiredCandle2 = false;
		candle2.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Setting the flag at once stops later matchstick touches from starting a second
				// shrink. The DragListener from the Candle constructor sees the same touch and
				// lights the flame.
				if(candle2.isVisible() && getInventory().isActiveItemEquals(matchstick)  &&  !isFiredCandle2){
					isFiredCandle2 = true;
					// scaleBy(0, -0.6) over 5 seconds takes scaleY from 1 to 0.4. draw() scales
					// the flame's y offset by scaleY, so the flame follows the top: 215 × 0.4 =
					// 86, near the 85 set after the swap.
					candle2.addAction(
							Actions.sequence(
									Actions.scaleBy(0, -0.6f, 5),
									Actions.run(new Runnable() {						
										@Override
										public void run() {
											// Full scale returns with the shorter texture, so its
											// flame offset is given unscaled.
											candle2.setScale(1f);
											candle2.setTwoImageCandle(ResourcesManager.getInstance().getItem(curLvl, "candle3.png"));
											candle2.setPFirePos(65, 85);
											candle2isTrue=true;

											checkSuccess();
										}	
									})
								)
							);
					

				}
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		addActor(grCandles);

		matchstick = new Entity(ResourcesManager.getInstance().getItem(curLvl, "matchstick.png"));
		matchstick.setPosition(440, 220);
		matchstick.setColor(1,1,1,0.6f);
		matchstick.setZIndex(200);
		addActor(matchstick);
	}
	
	public boolean checkSuccess(){
		
		//check
		if(candle2isTrue)
		for(int i=0;i<endPos.length;i++){
			// Each child compares its own slot with its own target, so the order of the group's
			// children doesn't matter, even though setZIndex during a drag reorders them.
			if(((Candle) grCandles.getChildren().get(i)).getPos() != ((Candle) grCandles.getChildren().get(i)).getTruePos()){
				LogManager.log(i, ((Candle) grCandles.getChildren().get(i)).getPos());
				return false;
			}
		}else return false;
		
		// Blocks any further drags once the puzzle is solved.
		grCandles.setTouchable(Touchable.disabled);
		door.open();
		
		return true;
	}
	
	/**
	 * A candle image plus a fixed Region used as the hit box for swaps, with a particle flame
	 * drawn only while lit, its current slot and its target slot.
	 */
	public class Candle extends Group{
		public boolean isFired;
		private Image imageCandle;
		private Region region;
		private int pos;
		public int getPos() {
			return pos;
		}

		private int truePos;
		public int getTruePos() {
			return truePos;
		}

		private ParticleEffect pFire;
		private Vector2 vPFirePos  = new Vector2();
		
		public Candle(Texture textureCandle){
			imageCandle = new Image(textureCandle);
			addActor(imageCandle);
			isFired = false;
			initDragListener();
			region = new Region(20,0,80,400);
			addActor(region);
			
			pFire = new ParticleEffect();
			// Loads the flame from the particle file and looks up its images in the gfx folder.
			pFire.load(Gdx.files.internal("particles/fireCandle.p"), Gdx.files.internal("gfx"));
		}

		public void initDragListener(){
			this.addListener(
					new DragListener(){
						@Override
						public boolean touchDown(InputEvent event, float x,	float y, int pointer, int button) {
				
							// A touch on an unlit candle never starts a drag: it lights the candle
							// if the matchstick is the active item, and returns false either way.
							if(!isFired){
								if(getInventory().isActiveItemEquals(matchstick)){
									AudioManager.getInstance().play("sfx/l_fireballBursting.ogg");
									VibrateManager.getInstance().vibrate(100);
									isFired = true;
								}
								return false;
							}			
							
							// Raises the candle within its group so it draws above the others
							// while dragged.
							Candle.this.setZIndex(10);

							return super.touchDown(event, x, y, pointer, button);
						}
						
						@Override
						public void touchDragged(InputEvent event, float x, float y, int pointer) {
							// x and y are local to the moving candle, so shifting by their offset
							// from the grab point keeps that point under the finger. Grabbed at
							// (40, 100) and now at (55, 90), the candle moves by (15, -10).
							moveBy(x-getTouchDownX(), y-getTouchDownY());
							
							super.touchDragged(event, x, y, pointer);
						}
						
						
						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
							// The test point is the dragged candle's region centre in parent
							// coordinates. A lit candle containing that point swaps slots with it
							// and ends the loop; otherwise re-setting its own slot slides it back.
							for (Candle c : grCandles.getChildren().toArray(Candle.class)) {
								if(c.equals(Candle.this)) {
									Candle.this.setPos(getPos());
									continue;
								}
								
								if( (c.isFired) && c.contains(getX()+region.getX()+region.getWidth()/2, getY() + region.getHeight()/2)){
									int posTemp = getPos();
									Candle.this.setPos(c.getPos());
									c.setPos(posTemp);
									LogManager.log("Translate");
									break;
								}
								Candle.this.setPos(getPos());
							}
							
							// Runs after every drop, whether or not a swap happened.
							checkSuccess();
							LogManager.log("No Translate");
				
							super.touchUp(event, x, y, pointer, button);
						}
					}
					);
		}
		
		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			if(isFired){
				// The scaled y offset keeps the flame on a shrinking candle's top, and the effect
				// advances by the frame's delta time.
				pFire.setPosition(getX() + vPFirePos.x, getY() + vPFirePos.y * getScaleY());
				pFire.draw(batch, Gdx.graphics.getDeltaTime());
			}
		}
		
		public void setTwoImageCandle(Texture texture){
			imageCandle.remove();
			imageCandle = new Image(texture);
			addActor(imageCandle);
		}
		
		public void setPos(int pos) {
			this.pos = pos;
			setPosition(arVPos.get(pos));
		}
		
		public void setPosition(Vector2 vPosition){
			// A 0.5-second moveTo makes each slot change slide rather than jump.
			super.addAction(Actions.moveTo(vPosition.x, vPosition.y, 0.5f));
		}

		public void setPFirePos(float x, float y){
			vPFirePos = new Vector2(x,y);
		}
		
		public boolean contains(float x, float y){
			// Subtracting this candle's position converts the parent-space point before the region
			// test.
			return region.contains(x-getX(), y-getY());
		}

		public void setCandleNumber(int num){
			// For example, candle 0 goes to slot 2 (x 230) and gets target 0.
			setPos(startPos[num]);
			truePos = endPos[num];
		}
		
		@Override
		public float getWidth() {
			return region.getWidth();
		}
		
		@Override
		public float getHeight() {
			return region.getHeight();
		}
	}
	
}
