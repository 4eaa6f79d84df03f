/*
 * Runs a dial puzzle with three Element groups, each stacking a big and a small Figure whose frame
 * index can be advanced. An element's value is its big index times ten plus its small index.
 * Tapping an element makes it the current selection, and the two side Regions advance that
 * element's big or small figure. Every advance calls checkSuccess, which compares all three values
 * against arTrue and, on a full match, locks the puzzle and reveals the next-level exit. The
 * current element is highlighted by drawing a tinted texture over it after the children are drawn.
 */
package com.solvetro.supernatural_evil_receptacle_full.scenes.levels;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.solvetro.supernatural_evil_receptacle_full.entities.Background;
import com.solvetro.supernatural_evil_receptacle_full.entities.NextLevel;
import com.solvetro.supernatural_evil_receptacle_full.entities.Region;
import com.solvetro.supernatural_evil_receptacle_full.managers.AudioManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.LogManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.ResourcesManager;
import com.solvetro.supernatural_evil_receptacle_full.managers.VibrateManager;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.GameScene;
import com.solvetro.supernatural_evil_receptacle_full.scenes.level.IGameScene;

import java.util.HashMap;

public class level46 extends GameScene implements IGameScene {
	private final int curLvl;
    private boolean isSuccess;

	private NextLevel nextLevel;

//--------------------------------//
	private Element curElement;
	
	private int trueElBig;
	private int trueElSmall;
	private int[] arTrue;
	
	private Element[] arElements;

	private Region regBig;
	private Region regSmall;
	
	private Texture textureSelect;
//--------------------------------//
	
	public level46() {
		curLvl = 46;

		trueElBig = 2;
		trueElSmall = 4;
		// Target values in arElements order, in the big*10+small form that getNumber returns: 22
		// means big 2 and small 2, and 18 means big 1 and small 8.
		arTrue = new int[] {2*10+2,1*10+8,0*10+5};
				
		resources = new HashMap<ResourcesManager.ResourceType, Array<String>>() {{
			put(ResourcesManager.ResourceType.SOUND, new Array<String>(new String[]{
					"sfx/l_pushToInventory2.ogg",
					"sfx/l_tick.ogg",
			}));
		}};
	}
	
	@Override 
	public void create() {
        isSuccess = false;
        
		getInventory().setLevelIndex(curLvl);
		addActor(new Background(curLvl, Background.EXT.JPG));
				
		nextLevel = new NextLevel(curLvl);
		nextLevel.setBounds(130, 300, 220, 400);
		addActor(nextLevel);
			
		initGame();
	}

	private void initGame() {
			
		arElements = new Element[] {
				new Element(10,588),
				new Element(168,430),
				new Element(327,270)
		};		
		
		// The first element is preset to 2 and 2, giving 22, which already equals arTrue[0]. It is
		// made untouchable so it can never be selected or changed, leaving only the other two to
		// solve.
		arElements[0].setTouchable(Touchable.disabled);
		arElements[0].elBig.curNumber=2;
		arElements[0].elSmall.curNumber=2;
		
		for (Element element : arElements) {
			addActor(element);
		}
		
		regBig = new Region(0, 200, 100, 100);
		regSmall = new Region(380, 200, 100, 100);
		
		// The listener reads curElement when the tap happens, so it acts on whichever element is
		// selected at that moment and does nothing before any selection.
		regBig.addListener(new ClickListener(){
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		        if (curElement!=null) curElement.elBig.toNextNumber();
		        super.clicked(event, x, y);
		    }});
		regSmall.addListener(new ClickListener(){
		    @Override
		    public void clicked(InputEvent event, float x, float y) {
		        if (curElement!=null) curElement.elSmall.toNextNumber();
		        super.clicked(event, x, y);
		    }});
		addActor(regBig);
		addActor(regSmall);
		
		curElement = null;
		
		textureSelect = ResourcesManager.getInstance().getItem(curLvl, "elementSelect.png");
	}

	public boolean checkSuccess() { 
        // Returns false once solved, so later taps cannot trigger success again.
        if (isSuccess) return false;
        
		// Any mismatch returns false with no side effects; for example, the last element at big 0
		// and small 4 gives 4, not 5.
		for (int i = 0; i<3; i++)
			if ( arElements[i].getNumber() != arTrue[i] )  return false;
		
		success();
		return true;
	}
	
	public void success() {
        isSuccess = true;
		LogManager.log("SUCCESS");
		
		AudioManager.getInstance().play("sfx/l_pushToInventory2.ogg");
		
		regBig.setVisible(false);
		regSmall.setVisible(false);
		// Hiding the regions and disabling the elements stops any further changes. Clearing
		// curElement removes the highlight on the next frame.
		for (Element element : arElements) element.setTouchable(Touchable.disabled);
		curElement = null;
		
		// The exit appears after a one-second delay, through an action that runs as the actor is
		// updated.
		nextLevel.addAction(Actions.delay(1,Actions.show()));
	}

	@Override
	public void draw(Batch spriteBatch, float parentAlpha) {
		super.draw(spriteBatch, parentAlpha);

		// Drawn after super.draw so the tinted selection texture sits above the element's figures,
		// stretched to the element's 150 by 150 bounds.
		if (curElement != null) {
			spriteBatch.setColor(0.5f, 0.5f, 1, 0.6f);
			spriteBatch.draw(textureSelect, curElement.getX(), curElement.getY(), curElement.getWidth(), curElement.getHeight());
		}

	}	
	
	/*
	 * Inner Classes
	 */
	private class Element extends Group {
		public Figure elBig;
		public Figure elSmall;
		
		private Element(float x, float y) {
			setPosition(x, y);
			setSize(150,150);
			
			elBig = new Figure("elBig.png", 0, 0, 150, 150, this);
			// The small figure sits 30 pixels in from the group's corner, inside the big one.
			// Because it is added second, it draws on top.
			elSmall = new Figure("elSmall.png", 30, 30, 90, 70, this);

			addActor(elBig);
			addActor(elSmall);
			
			
			addListener(new ClickListener(){
			    @Override
			    public void clicked(InputEvent event, float x, float y) {
			        // Vibrates only when the selection changes, so tapping the element that is
			        // already selected does nothing.
			        if (curElement!=Element.this) {
			        	VibrateManager.getInstance().vibrate(50);
			        	curElement=Element.this;
			        }
			        
			        super.clicked(event, x, y);
			    }});			
		}
		
		public Integer getNumber() {
			// For example, big at 1 and small at 8 gives 18.
			return elBig.curNumber*10 + elSmall.curNumber;
		}
	}

	private class Figure extends Actor{
		private TextureRegion[][] textures;
		private int curNumber;
		@SuppressWarnings("unused")
		private Element parentEl;
			
		private Figure(String fileName, float x, float y, int width, int height, Element parentEl) {
			// The image is cut into tiles of the given width and height. Each row is one frame and
			// only the first column is ever drawn, so the row count sets how many values the
			// figure can take.
			textures = TextureRegion.split(ResourcesManager.getInstance().getItem(curLvl, fileName),width,height);
			this.parentEl = parentEl;
			setPosition(x, y);
			// Untouchable so taps fall through to the enclosing Element, whose listener handles
			// selection.
			setTouchable(Touchable.disabled);
		}
			
		public void toNextNumber() {
			AudioManager.getInstance().play("sfx/l_tick.ogg");
        	VibrateManager.getInstance().vibrate(50);
			++curNumber;
			
			// Wraps past the last row back to 0; with three rows the index goes 0, 1, 2, 0.
			if (curNumber==textures.length) curNumber=0;
			// The check runs after every single advance, so the puzzle is solved as soon as the
			// last needed value is reached.
			checkSuccess();
		}
		
		@Override
		public void draw (Batch batch, float parentAlpha) {
			// Resets the batch to opaque white so a tint left on the batch, such as the highlight
			// colour, does not carry into the figure. The frame is drawn at the tile's own size.
			batch.setColor(1,1,1, 1);
        	batch.draw(textures[curNumber][0],this.getX(),this.getY());
		        
		    super.draw(batch, parentAlpha);
		}
	}
}
