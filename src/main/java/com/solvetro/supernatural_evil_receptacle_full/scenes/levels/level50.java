/*
 * Runs a sixteen-piece jigsaw. Each Element remembers its solved position, starts moved and
 * rotated, and the player drags it back; tapping a piece rotates it a quarter turn. On release, a
 * piece's DragListener rotates it if it barely moved, then checkPlaced snaps it to the solved spot
 * when it is close enough and upright. Snapping plays the particle and calls checkSuccess, which
 * shows the next-level actor the first time every piece is placed. All pieces share the scene's
 * particle and isSuccess flag.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.levels.entities.Particle;

import java.util.HashMap;

public class level50 extends GameScene implements IGameScene{
	
	private final int curLvl = 50;
	
    private Particle particle;
    /**
     * The order matters: initElements addresses pieces by index, so index i is the i-th piece
     * added.
     */
    private Array<Element> arElements;
    private Group grElements;
    
    /**
     * Makes success() run once, even though every later snap calls checkSuccess again.
     */
    private boolean isSuccess;
    
    private NextLevel nextLevel;
    
    public level50(){
    	resources = new HashMap<ResourcesManager.ResourceType, Array<String>>(){{
    		put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]{"sfx/l_tick.ogg", "sfx/l_pushToInventory2.ogg"}));
    	}}; 
    }
  
	@Override
    public void create() {
    	
    	isSuccess = false;
    	
    	getInventory().setLevelIndex(curLvl);
        addActor(new Background(curLvl, Background.EXT.JPG));
        
        // Pieces are added before nextLevel and the particle, so both draw above the puzzle.
        initElements();

        nextLevel = new NextLevel(curLvl);
        nextLevel.setBounds(130, 250, 220, 400);
        addActor(nextLevel);
        
        particle = new Particle("scintillaBig");
        addActor(particle);
        
    }  
	
	/**
	 * Returns true only on the call that completes the puzzle. It returns false while any piece is
	 * unplaced, and also false on every call after isSuccess is set.
	 */
	public boolean checkSuccess(){
		boolean result = false;
		if(!isSuccess){
			for(Element el : arElements){
				if(!el.isPlaced)
					return false;
			}
			success();
			result = true;
		}
		return result;
	}
	public void success(){
		isSuccess = true;
		LogManager.log("SUCCESS");
		
		nextLevel.setVisible(true);
	}
	
	private void initElements(){		
		arElements = new Array<Element>();
		//1 row
		arElements.add(new Element(41, 9, 551));
		arElements.add(new Element(42, 102, 552));
		arElements.add(new Element(43, 197, 552));
		arElements.add(new Element(44, 339, 553));
		//2 row
		arElements.add(new Element(31, 8, 482));
		arElements.add(new Element(32, 73, 449));
		arElements.add(new Element(33, 213, 480));
		arElements.add(new Element(34, 303, 474));		
		//3 row
		arElements.add(new Element(21, 8, 360));
		arElements.add(new Element(22, 70, 362));
		arElements.add(new Element(23, 174, 335));
		arElements.add(new Element(24, 343, 352));
		//4 row
		arElements.add(new Element(11, 5, 242));
		arElements.add(new Element(12, 60, 204));
		arElements.add(new Element(13, 183, 244));
		arElements.add(new Element(14, 303, 205));
		
		
		//add to scene into group
		grElements = new Group();				
		// Putting the pieces in one group lets the particle position add the group's offset to a
		// piece's local position.
		for(Element el : arElements)
			grElements.addActor(el);		
		addActor(grElements);
		
		
		//set rotate and pos
		arElements.get(0).setRotateAndPos(0, 150, 400);
		arElements.get(1).setRotateAndPos(2, 176, 400);
		arElements.get(2).setRotateAndPos(3, 200, 264);
		arElements.get(3).setRotateAndPos(0, 350, 560);	
		arElements.get(4).setRotateAndPos(1, 92, 602);	
		arElements.get(5).setRotateAndPos(1, 115, 510);
		arElements.get(6).setRotateAndPos(3, 256, 345);
		arElements.get(7).setRotateAndPos(2, 94, 490);
		arElements.get(8).setRotateAndPos(0, 350, 270);
		arElements.get(9).setRotateAndPos(2, 245, 350);	
		arElements.get(10).setRotateAndPos(3, 356, 590);
		arElements.get(11).setRotateAndPos(0, 24, 430);
		arElements.get(12).setRotateAndPos(1, 32, 220);
		arElements.get(13).setRotateAndPos(1, 125, 380);
		arElements.get(14).setRotateAndPos(3, 310, 250);
		arElements.get(15).setRotateAndPos(2, 44, 555);
		
	}
	
	/**
	 * One puzzle piece: a group wrapping its image, with a fixed solved position, a quarter-turn
	 * count in 0..3 and a placed flag.
	 */
	private class Element extends Group{
		private Image image;
		public int rotatePos;
		/**
		 * Set once from the constructor's coordinates; setRotateAndPos moves the piece but leaves
		 * this target unchanged.
		 */
		private final Vector2 vStartPos;
		
		public boolean isPlaced;
	
		private Element(int number, float x, float y){	
			// y values arrive measured from the top and are flipped against 800 into libGDX's y-up
			// coordinates.
			this.setPosition(x, 800 - y); 
			this.vStartPos = new Vector2(x, 800 - y);
			rotatePos = 0;
			// Called before image exists; this works only because the false branch touches neither
			// image nor particle.
			setPlaced(false);
			
			image = new Image(ResourcesManager.getInstance().<Texture>getItem(curLvl, "p"+number+".png"));
			// The origin is centred so rotations spin the image around its middle.
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			this.addActor(image);
			initClickListener();		
		}
		
		private void initClickListener(){
			
			 this.addListener(new DragListener(){
				    
				    // This field hides Element's vStartPos inside the listener. It holds the
				    // position at touch-down for tap detection, while checkPlaced uses the solved
				    // position.
				    Vector2 vStartPos = new Vector2();
					
					@Override
			        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						boolean handled = false;
						LogManager.log("touchDown");
						// A placed piece refuses the touch; by returning false, this listener gets
						// no drag or touchUp for that pointer.
						if(!isPlaced){
							setPlaced(false);
							
							// Raises the piece above its siblings while it is dragged.
							setZIndex(100);
							this.vStartPos.set(Element.this.getX(), Element.this.getY());
							handled = super.touchDown(event, x, y, pointer, button);
						}
						
						return handled;
			        }
			        
					@Override
				    public void touchDragged(InputEvent event, float x, float y, int pointer) {
						// x and y are local to the piece, which moves with the finger, so moving
						// by the offset from the touch-down point keeps the grabbed spot under the
						// finger.
						Element.this.moveBy(x - getTouchDownX(), y - getTouchDownY());
						super.touchDragged(event, x, y, pointer);
					}
					
					@Override
			        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						//get ticker sound
						AudioManager.getInstance().play("sfx/l_tick.ogg");
						VibrateManager.getInstance().vibrate(50);
						// 99 keeps the released piece above placed pieces, which sit at 0.
						setZIndex(99);
						
						//rotate 90 when tapped without dragging
						if(Math.abs(vStartPos.x - getX()) < 2
								&& Math.abs(vStartPos.y - getY()) < 2
								&& !isPlaced)
							rotate90();					
						
						// Runs after any rotation, so the test sees the already-updated rotatePos.
						checkPlaced();						
						super.touchUp(event, x, y, pointer, button);
			        }
		        	
			       } 					
			 );
		}
		
		private void setRotatePos(int rotatePos){
			this.rotatePos = rotatePos;
			// The image turns by -90 degrees per step, matching the animation's direction; for
			// example, 3 gives -270.
			image.setRotation(-rotatePos * 90);
		}
		
		private boolean rotate90(){
			boolean res = false;
			if(this.getActions().size <= 0){
				// The count wraps 3 to 0, while the image's angle keeps accumulating, to -360
				// after a full turn. That looks the same, and only rotatePos is tested.
				rotatePos++;
				if(rotatePos > 3) 
					rotatePos = 0;				
				
				addActionRotate();
				
				res = true;
			}
			return res;
		}
		
		public void setRotateAndPos(int rotatePos, float x, float y){
			this.setPosition(x, 800 - y);
			this.setRotatePos(rotatePos);
		}
		
		private void addActionRotate(){
			// A 0.3-second animation; rotatePos has already changed, so placement does not wait
			// for it to finish.
			image.addAction(Actions.rotateBy(-90, 0.3f));
		}
		
		private void checkPlaced(){
			//inside of static area
			if(Math.abs(this.getX() - vStartPos.x) < 20
					&& Math.abs(this.getY() - vStartPos.y) < 20
					&& rotatePos == 0){
				
				setPlaced(true);
			}
		}
		
		private void setPlaced(boolean isPlaced){
			this.isPlaced = isPlaced;
			if(isPlaced){
				LogManager.log("isPlaced", isPlaced);
				//play sound
				AudioManager.getInstance().play("sfx/l_pushToInventory2.ogg");
				
				this.getColor().a = 1; //opacity
				// z 0 sends a placed piece behind the pieces still moving.
				this.setZIndex(0);
				
				//position it to ideal position
				this.setPosition(vStartPos.x, vStartPos.y);					
				
				// Centres the particle on the piece in scene coordinates: group offset plus solved
				// position plus half the image size.
				particle.setPosition(grElements.getX()+vStartPos.x + image.getWidth()/2, grElements.getY()+vStartPos.y + image.getHeight()/2);
				particle.start();		
				
				// Every snap rechecks completion.
				checkSuccess();
			}
			else
				this.getColor().a = 0.8f;
		}
		
	}

}
