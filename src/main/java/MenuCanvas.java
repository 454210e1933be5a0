/*
 * Runs the whole menu front end as a state machine keyed by the string screenState: paint draws
 * the screen for the current state, and keyPressed moves between states or hands the display to
 * the game screen or to a form. Painting starts in "loading", where the first frame starts a
 * background thread (run) that loads the shared menu images while a progress bar fills; when the
 * bar is full the state becomes "intro", and the select key then leads to "menu". Other classes
 * set screenState and selectedItem directly when they return to this canvas, so paint and
 * keyPressed read both fields fresh on each call. Background and title images are created the
 * first time a state needs them and kept in fields.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements Runnable {
	private FeetandFalling_M2 game;
	private int width;
	private int height;
	/**
	 * Holds one of "loading", "intro", "menu", "submenu", "instruction", "topscore",
	 * "wannacompete", "about" or "HOF". Any other value makes paint draw only the white
	 * background. Values are compared with equals, so a new string with the same text still
	 * matches.
	 */
	String screenState = "loading";
	/**
	 * Index of the highlighted row: into mainMenuItems (0 to 4) on "menu" and into submenuItems (0
	 * to 3) on "submenu". Callers reset it to 0 when they switch screens because the two lists
	 * have different lengths.
	 */
	int selectedItem = 0;
	/**
	 * Width in pixels of the red loading bar. While it is still 0 it also marks the first loading
	 * frame, which is the only one that starts the loader thread.
	 */
	private int loadProgress = 0;
	/**
	 * Added to the y of every instruction line, and set to 0 each time the instructions screen
	 * opens.
	 */
	private int instructionOffset;
	/**
	 * Set back to 0 by keyReleased when up or down is let go on the instructions screen.
	 */
	private int turnTimer = 0;
	/**
	 * Incremented once at the start of every paint, whatever the state.
	 */
	private int frameCount = 0;

	// Start of image fields
	Image upArrow;
	/**
	 * upArrow, downArrow, buttonImage, menuBarImage and selectArrowImage are filled by run() on
	 * the loader thread, so they stay null until it reaches them.
	 */
	Image downArrow;
	Image buttonImage;
	/**
	 * Created on the first "intro" frame and kept after that.
	 */
	private Image introImage;
	Image menuBackgroundImage;
	private Image menuBarImage;
	Image selectArrowImage;
	Image menuTitleImage;
	/**
	 * Loaded in the constructor so the loading screen can draw it at once, then dropped on the
	 * first intro frame.
	 */
	private Image logoImage;
	// end of image fields
	private String[] mainMenuItems = { "Start Game", "Instructions",
			"Top Score", "About Brightleaf", "Exit" };

	/**
	 * keyPressed acts on these rows by index: 0 resumes, 1 starts a new game, 2 goes to the main
	 * menu and 3 exits.
	 */
	private String[] submenuItems = { "Continue", "New Game", "Menu", "Exit" };

	/**
	 * The empty first entry leaves a blank row. Lines are drawn 15 px apart, from y=68 down to
	 * y=143.
	 */
	private String[] aboutLines = { "", "Get the latest craze", "of Mobile Gaming.",
			"@ www.brightleaf.example.", "Creation Beyond", "Expectations." };

	/**
	 * Drawn 15 px apart from y=90, shifted by instructionOffset.
	 */
	private String[] instructionLines = {
			"keys 4/LEFT to turn",
			"anti-clockwise",
			"keys 6/RIGHT to turn",
			"clockwise"};

	/**
	 * The logical screen is fixed at 176 by 204 pixels rather than read from the Canvas, and every
	 * hard-coded coordinate in paint assumes that size. If the logo fails to load, the error is
	 * only logged and logoImage stays null.
	 */
	MenuCanvas(FeetandFalling_M2 game) {
		this.game = game;
		this.width = 176;
		this.height = 204;
		
		try{
			logoImage = Image.createImage("/logo.png");
		} catch(Exception e){
			System.out.println("kestrellogo exception"+e);
		}
	}

	/**
	 * Body of the loader thread that paint starts on the first loading frame. The first failing
	 * image stops the sequence, leaving it and the images after it null, and is only logged. The
	 * loading bar does not wait for this thread.
	 */
	public final void run() {
		try {
			this.upArrow = Image.createImage("/arrup.png");
			this.downArrow = Image.createImage("/arrdown.png");
			this.buttonImage = Image.createImage("/menu_btn.png");
			this.menuBarImage = Image.createImage("/menubar.png");
			this.selectArrowImage = Image.createImage("/selectarrow.png");
			System.out.println("images loaded");
		} catch (Exception e) {
			System.out.println("Exception caught " + e);
		}
	}

	/**
	 * Clears the fixed area to white, then draws the branch for screenState. Each branch loads any
	 * missing background or title image inside a try that ignores failures.
	 */
	public final void paint(Graphics g) {

		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.width, this.height);

		this.frameCount++;

		// The bar grows 5 px per paint. The frame that draws width 100 raises loadProgress to 105
		// and switches to "intro", so loading lasts 21 frames (widths 0, 5, ..., 100).
		if (this.screenState.equals("loading")) {
			// loadProgress is 0 only before the first increment, so the loader thread is started
			// once.
			if (loadProgress == 0) {
				new Thread(this).start();
			}
			g.drawImage(logoImage, width / 2, height / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0, 0, 0);
			g.fillRect(39, 192, 105, 8);
			g.setColor(255, 0, 0);
			g.fillRect(39, 192, this.loadProgress, 8);
			this.loadProgress += 5;
			if (this.loadProgress >= 105) {
				this.screenState = "intro";
			}
		} else if (this.screenState.equals("intro")) {
			// The logo is released once loading is over.
			logoImage = null;

			// start() is called on every intro frame while sound is on, and any exception it
			// throws is only logged.
			if (this.game.gameScreen.soundOn) {
				try {
					this.game.introSound.start();
				} catch (Exception e) {
					System.out.println("exception caught");
				}
			}
			this.loadProgress += 1;
			try {
				if (introImage == null) {
					introImage = Image.createImage("/intro.png");
				}
			} catch (Exception e) {
			}
			g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
		} else if (this.screenState.equals("submenu")) {
			try {
				if (menuBackgroundImage == null) {
					menuBackgroundImage = Image.createImage("/menu.png");
				}
				if (menuTitleImage == null) {
					menuTitleImage = Image.createImage("/menu_title.png");
				}
			} catch (Exception e) {
			}

			// The pause submenu uses the main menu layout shifted 12 px up: buttons at y=61+22i,
			// the arrow at 59+22i and the text at 66+22i.
			g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuTitleImage, 8, 0, Graphics.TOP | Graphics.LEFT);
			// draw images
			g.setColor(0, 69, 123);
			for (int i = 0; i < submenuItems.length; i++) {
				g.drawImage(buttonImage, -7, 62 + (i * 22) - 1,
						Graphics.TOP | Graphics.LEFT);

			}
			for (int i = 0; i < submenuItems.length; i++) {
				if (i == this.selectedItem) {
					g.drawImage(selectArrowImage, 10, 62 + (i * 22) - 3,
							Graphics.TOP | Graphics.LEFT);
				}
			}
			// The bar is drawn after the buttons and arrow, so it covers them where they overlap.
			// The labels are drawn after the bar, so they stay on top.
			g.drawImage(menuBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			// text rending with TextRenderer
			for (int i = 0; i < submenuItems.length; i++) {
				TextRenderer.drawText(g, submenuItems[i], this.width / 2 - 15,
						60 + i * 22 + 6, Graphics.TOP
								| Graphics.LEFT, 0,
						TextRenderer.menuStyle);
			}

			g.setClip(0, 0, width, height);

		} else if (this.screenState.equals("menu")) {
			try {
				// The intro sound is stopped on every main-menu frame, and any exception is only
				// logged.
				this.game.introSound.stop();
			} catch (Exception e) {
				System.out.println("Exception in Playing Intro Sound " + e);
			}

			// load menu graphics to memory
			try {
				if (menuBackgroundImage == null) {
					menuBackgroundImage = Image.createImage("/menu.png");
				}
				if (menuTitleImage == null) {
					menuTitleImage = Image.createImage("/menu_title.png");
				}
			} catch (Exception e) {
			}
			g.setColor(0, 69, 123);
			g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuTitleImage, 8, 0, Graphics.TOP | Graphics.LEFT);
			
			//manages the fact that the label changes dynamically
			if (this.game.gameScreen.hasSave == 1
					&& this.game.gameScreen.gameOver == 0) {
				// Index 0 becomes "Continue" for a saved game still in progress and "Play Again"
				// for a saved game that has ended. Because the array entry itself is overwritten,
				// nothing in this class sets it back to "Start Game".
				mainMenuItems[0] = "Continue";
			} else if (this.game.gameScreen.hasSave == 1
					&& this.game.gameScreen.gameOver == 1) {
				mainMenuItems[0] = "Play Again";
			}
				
			// loop where the button is drawn
			for (int i = 0; i < mainMenuItems.length; i++) {
				// Buttons sit at x=-7 with rows 22 px apart from y=73. Labels start at y=78+22i
				// and the arrow at 71+22i.
				g.drawImage(buttonImage, -7, 65 + (i * 22) - 1 + 9,
						Graphics.TOP | Graphics.LEFT);
			}
			for (int i = 0; i < mainMenuItems.length; i++) {
				TextRenderer.drawText(g, mainMenuItems[i], this.width / 2 - 15,72 + i * 22 + 6, Graphics.TOP | Graphics.LEFT,0, TextRenderer.menuStyle);
			}

			// create clip
			g.setClip(0, 0, width, height);

			// draw the pointer to signify current selection
			for (int i = 0; i < mainMenuItems.length; i++) {
				if (i == this.selectedItem) {
					g.drawImage(selectArrowImage, 10, 65 + (i * 22) - 3 + 9,
							Graphics.TOP | Graphics.LEFT);
				}
			}// end of for
			// Unlike the submenu, the bar is drawn last here, so it also covers the labels where
			// they overlap.
			g.drawImage(menuBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		} else if (this.screenState.equals("instruction")) {
			int xCenter = width / 2;

			try {
				if (menuBackgroundImage == null) {
					menuBackgroundImage = Image.createImage("/menu.png");
				}
				if (menuTitleImage == null) {
					menuTitleImage = Image.createImage("/menu_title.png");
				}
			} catch (Exception e) {
			}

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			g.setColor(0, 0, 0);
			g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuTitleImage, 3, 0, Graphics.TOP | Graphics.LEFT);
			TextRenderer.drawText(g, "Instructions", this.width / 2, 68,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);
			// Four lines at y=90, 105, 120 and 135 when instructionOffset is 0.
			for (int i1 = 0; i1 < instructionLines.length; i1++) {
				TextRenderer.drawText(g, instructionLines[i1], xCenter, 90 + i1 * 15
						+ this.instructionOffset, Graphics.TOP
						| Graphics.LEFT, 0, TextRenderer.titleStyle);
			}
			g.setClip(0, 0, width, height);

			g.setClip(0, 0, width, height);
		
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			// The "Back" label matches the pound key, which sets the state to "menu".
			TextRenderer.drawText(g, "Back", this.width - 20, this.height - 12,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);
			g.setClip(0, 0, width, height);
		} else if (this.screenState.equals("topscore")) {

			try {
				if (menuBackgroundImage == null) {
					menuBackgroundImage = Image.createImage("/menu.png");
				}
				if (menuTitleImage == null) {
					menuTitleImage = Image.createImage("/menu_title.png");
				}
			} catch (Exception e) {
			}
			g.setColor(255, 255, 255);

			g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuTitleImage, 3, 0, Graphics.TOP | Graphics.LEFT);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			TextRenderer.drawText(g, "Top Score", this.width / 2, 63,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);
			g.setClip(0, 0, width, height);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));

			// Names and scores are reloaded from the store on every paint of this screen.
			ScoreStore.load(ScoreStore.names, ScoreStore.scores);

			// The final slot is skipped, so n slots give n-1 rows. Rows are 20 px apart, each
			// starting 2 px below its grid line at 80+20i.
			for (int i2 = 0; i2 < ScoreStore.scores.length - 1; i2++) {
				g.drawString("" + ScoreStore.names[i2], 40, i2 * 20 + 85 - 3,
						Graphics.TOP | Graphics.LEFT);
				g.drawString("" + ScoreStore.scores[i2], 100, i2 * 20 + 85
						- 3, Graphics.TOP | Graphics.LEFT);
			}

			g.setColor(255, 255, 255);
			// horizontal grid lines
			for (int i2 = 0; i2 < ScoreStore.scores.length; i2++) {
				g.drawLine(15, 80 + i2 * 20, this.width - 25, 80 + i2 * 20);
			}

			// vertical grid lines
			for (int i2 = 0; i2 < 3; i2++) {
				// Three vertical lines at x=15, 83 and 151 (step 176/2-20=68), spanning the drawn
				// rows.
				g.drawLine(15 + (i2 * (width / 2 - 20)), 80, 15 + (i2 * (width / 2 - 20)), 80 + (ScoreStore.scores.length - 1) * 20);
			}

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			TextRenderer.drawText(g, "Back", this.width - 20, this.height - 12,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);
			g.setClip(0, 0, width, height);
		} else if (this.screenState.equals("wannacompete")) {

			try {
				if (menuBackgroundImage == null) {
					menuBackgroundImage = Image.createImage("/menu.png");
				}
				if (menuTitleImage == null) {
					menuTitleImage = Image.createImage("/menu_title.png");
				}
			} catch (Exception e) {
			}

			// The blue fill shows only where the background image is transparent or missing.
			g.setColor(96, 155, 243);
			g.fillRect(0, 0, width, height);
			g.setColor(255, 255, 255);

			g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuTitleImage, 3, 0, Graphics.TOP | Graphics.LEFT);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));
			g.drawString("Submit your score to", this.width / 2, 55,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("compete with gamers", this.width / 2, 73,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("all round the globe.", this.width / 2, 91,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("(This feature will", this.width / 2, 109,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("depend on carrier ", this.width / 2, 127,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("networks and handset", this.width / 2, 146,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("compatibility.)", this.width / 2, 164,
					Graphics.TOP | Graphics.HCENTER);
			g.setColor(255, 255, 255);
			// "Yes(*)" matches the star key, which opens ScoreSubmitForm, and "No(#)" matches the
			// pound key, which returns to the menu.
			g.drawString("Yes(*)", 1, this.height - 19, Graphics.TOP
					| Graphics.LEFT);
			g.drawString("No(#)", this.width - 1, this.height - 19,
					Graphics.TOP | Graphics.RIGHT);
		} else if (this.screenState.equals("about")) {
			try {
				if (menuBackgroundImage == null) {
					menuBackgroundImage = Image.createImage("/menu.png");
				}
				if (menuTitleImage == null) {
					menuTitleImage = Image.createImage("/menu_title.png");
				}
			} catch (Exception e) {
			}

			g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuTitleImage, 3, 0, Graphics.TOP | Graphics.LEFT);
			// text rending with TextRenderer
			TextRenderer.drawText(g, "About Brightleaf ", width / 2, 51,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
					Font.SIZE_SMALL));

			for (int i1 = 0; i1 < aboutLines.length; i1++) {
				TextRenderer
						.drawText(g, aboutLines[i1], width / 2, 62 + i1 * 15
								+ 6, Graphics.TOP | Graphics.LEFT, 0,
								TextRenderer.titleStyle);
			}

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_SMALL));
			TextRenderer.drawText(g, "Back", this.width - 30 + 10,
					this.height - 9, Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);

			g.setClip(0, 0, width, height);
		} else if (this.screenState.equals("HOF")) {

			try {
				if (menuBackgroundImage == null) {
					menuBackgroundImage = Image.createImage("/menu.png");
				}
				if (menuTitleImage == null) {
					menuTitleImage = Image.createImage("/menu_title.png");
				}
			} catch (Exception e) {
			}

			g.drawImage(menuBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(menuTitleImage, 3, 0, Graphics.TOP | Graphics.LEFT);

			TextRenderer.drawText(g, "Global Scorecard", this.width / 2, 65,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);

			TextRenderer.drawText(g, "Retrieval of Global", this.width / 2, 90,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);
			TextRenderer.drawText(g, "Scorecard will depend", this.width / 2,
					105, Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);
			TextRenderer.drawText(g, "on carrier networks", this.width / 2,
					120, Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);
			TextRenderer.drawText(g, "and handset ", this.width / 2, 135,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);
			TextRenderer.drawText(g, "compatibility.", this.width / 2, 150,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);

			TextRenderer.drawText(g, "Back", this.width - 20, this.height - 12,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);
			// "Continue" matches the star key, which opens GlobalScoreForm and starts its server
			// fetch.
			TextRenderer.drawText(g, "Continue", 30, this.height - 12,
					Graphics.TOP | Graphics.LEFT, 0,
					TextRenderer.titleStyle);

			g.setClip(0, 0, width, height);
		}

	}

	/**
	 * Each case group treats all of its listed codes as one action. States not handled by a group
	 * ignore that key.
	 */
	public final void keyPressed(int key) {
		switch (key) {
		case Canvas.KEY_NUM2:
		case -1:
		case Canvas.UP:
			// Moving up from row 0 wraps to the last row: 4 on the main menu, 3 on the submenu.
			if (this.screenState.equals("menu")) {
				this.selectedItem -= 1;
				if (this.selectedItem < 0) {
					this.selectedItem = this.mainMenuItems.length - 1;
				}
			} else if (this.screenState.equals("submenu")) {
				this.selectedItem -= 1;
				if (this.selectedItem < 0) {
					this.selectedItem = this.submenuItems.length - 1;
				}
			} else if (this.screenState.equals("instruction")) {
			}

			break;
		case Canvas.KEY_NUM4:
		case -3:
			// Left and right have no effect on any menu screen. return skips the break.
			return;
		case Canvas.KEY_NUM6:
		case -4:
			return;
		case Canvas.KEY_NUM8:
		case -6:
		case Canvas.DOWN:
			if (this.screenState.equals("menu")) {
				this.selectedItem += 1;
				if (this.selectedItem > this.mainMenuItems.length - 1) {
					this.selectedItem = 0;
				}
			} else if (this.screenState.equals("submenu")) {
				this.selectedItem += 1;
				if (this.selectedItem > this.submenuItems.length - 1) {
					this.selectedItem = 0;
				}
			} else if (this.screenState.equals("instruction")) {
			}

			break;
		case Canvas.KEY_NUM5:
		case 20:
		case -20:
			// From the intro, select goes to the main menu. selectedItem keeps its value, which
			// starts at 0.
			if (this.screenState.equals("intro")) {
				this.screenState = "menu";
			} else if (this.screenState.equals("menu")) {
				// Setting hasSave makes the next menu frame relabel row 0. If the last game had
				// ended, its state is reset to level 1 before the game screen is shown; otherwise
				// the game screen resumes unchanged.
				if (this.selectedItem == 0) {
					//start game/continue/play again/ from the last save point
					this.game.gameScreen.hasSave = 1;
					if( this.game.gameScreen.gameOver == 1){
						
						this.game.gameScreen.resetLevel();//reset the game variables
						this.game.gameScreen.gameOver = 0;
						this.game.gameScreen.level = 1;

						for( int i1 = 0; i1 < 10; i1++ )
						{
						  // Assumes levelScores holds at least 10 entries.
						  this.game.gameScreen.levelScores[i1] = 0;
						}
						this.game.gameScreen.menuState = 0;
						this.game.gameScreen.totalPoints = 0;
						this.game.gameScreen.scoreComputed = 0;
						this.game.gameScreen.paused = false;
						this.game.gameScreen.skippedLevels = 0;
						this.game.gameScreen.scrollPos = 0;
						this.game.gameScreen.scrollMax = 0;
						this.game.gameScreen.scrollOffset = 0;
					}
					this.game.display.setCurrent(this.game.gameScreen);
					
				} else if (this.selectedItem == 1) {
					// show instructions screen
					this.instructionOffset = 0;
					this.screenState = "instruction";
				} else if (this.selectedItem == 2) {
					// show high scores screen
					this.screenState = "topscore";
				} else if (this.selectedItem == 3) {
					// show about screen
					this.screenState = "about";
				} else if (this.selectedItem == 4) {
					// exit from the game
					exitGame();
				}
			} else if (this.screenState.equals("submenu")) {
				if (this.selectedItem == 0) {
					// Row 0 shows the game screen again without resetting anything.
					this.game.display.setCurrent(this.game.gameScreen);
				} else if (this.selectedItem == 1) {
					// The higher level is kept: with unlockedLevel 3 and level 5 it becomes 5, and
					// with level 2 it stays 3. It is saved before the reset below clears level.
					if (ScoreStore.unlockedLevel < this.game.gameScreen.level) {
						ScoreStore.unlockedLevel = this.game.gameScreen.level;
					}

					ScoreStore.save();

					this.game.gameScreen.resetLevel();
					this.game.gameScreen.gameOver = 0;
					// The game screen is made current before level, scores and scroll fields are
					// cleared.
					this.game.display.setCurrent(this.game.gameScreen);

					this.game.gameScreen.level = 1;

					for (int i1 = 0; i1 < 10; i1++) {
						this.game.gameScreen.levelScores[i1] = 0;
					}
					this.game.gameScreen.menuState = 0;
					this.game.gameScreen.totalPoints = 0;
					this.game.gameScreen.scoreComputed = 0;
					this.game.gameScreen.paused = false;
					this.game.gameScreen.skippedLevels = 0;
					this.game.gameScreen.scrollPos = 0;
					this.game.gameScreen.scrollMax = 0;
					this.game.gameScreen.scrollOffset = 0;
				} else if (this.selectedItem == 2) {
					// back to main menu
					this.screenState = "menu";
					this.selectedItem = 0;
				} else if (this.selectedItem == 3) {
					// exit from the game
					exitGame();
				}
			}

			break;
		case -21:
		case 21:
		case Canvas.KEY_STAR:
			// Each press on "HOF" builds a new GlobalScoreForm, whose constructor starts a new
			// fetch thread.
			if (this.screenState.equals("HOF")) {
				this.game.hofForm = new GlobalScoreForm(this.game);
				this.game.display.setCurrent(this.game.hofForm);
			} else if (this.screenState.equals("wannacompete")) {
				this.game.competeForm = new ScoreSubmitForm(this.game);
				this.game.display.setCurrent(this.game.competeForm);
			} else if (this.screenState.equals("topscore")) {
				// From the top score table, star moves to the global scorecard notice.
				this.screenState = "HOF";
			}
			break;
		case -22:
		case 22:
		case Canvas.KEY_POUND:
			// Pound sets "menu" from any state and keeps selectedItem as it is.
			this.screenState = "menu";
			break;
		}
	}

	/**
	 * Has an effect only on the instructions screen, where letting go of up or down resets
	 * turnTimer.
	 */
	public final void keyReleased(int key) {
		switch (key) {
		case Canvas.KEY_NUM2:
		case -1:
		case Canvas.UP:
			if (this.screenState.equals("instruction")) {
				this.turnTimer = 0;
			}

			break;
		case Canvas.KEY_NUM8:
		case -6:
		case Canvas.DOWN:
			if (this.screenState.equals("instruction")) {
				this.turnTimer = 0;
			}

			break;
		}
	}

	/**
	 * Reached from main menu row 4 and submenu row 3.
	 */
	private void exitGame() {
		// The highest level reached is recorded and saved before Lifecycle.exit, so the last game's
		// level is kept.
		if (ScoreStore.unlockedLevel < this.game.gameScreen.level) {
			ScoreStore.unlockedLevel = this.game.gameScreen.level;
		}
		ScoreStore.save();

		Lifecycle.exit(game);
	}
}
