/*
 * Runs the skydiving game screen on a MIDP Canvas: the scrolling intro text, the level list and
 * formation preview, the timed dive, and the failure, medal and scorecard screens, all chosen in
 * paint from screenState, menuState, endState and showScorecard. Each paint call on the dive
 * screen also advances the game by one step: it plays the opening pan, moves the diver along its
 * heading, scrolls the background, wobbles the formation, tests docking with collides, brings in
 * the next diver and drains the point counter. keyPressed and keyReleased only set flags such as
 * pendingMove, resetPending, scrollDirection and the screen states, and the next paint acts on
 * them. resetLevel clears the per-level state between levels, while levelScores and ScoreStore
 * carry results across levels.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas {

    /**
     * Host MIDlet; its menuCanvas supplies shared pictures and arrows that this class loads and
     * nulls, and its display is used to switch to the menu or the name-entry screen.
     */
    private FeetandFalling_M2 midlet;

    /**
     * Source for cloud respawn positions and for the side a new diver enters from; nextInt can be
     * negative, so each result is passed through Math.abs.
     */
    private Random random;

    /**
     * Fixed at 176 by the constructor; text, menu and pause layout are derived from it, and new
     * divers enter at half of it.
     */
    private int screenWidth;

    /**
     * Fixed at 204; the intro clip band, the pause box and the diver's side entry height are
     * placed relative to it.
     */
    private int screenHeight;

    /**
     * Horizontal scroll range: bgOffsetX stays in -trackWidth..0, and once the background stops
     * the diver's x is kept between 0 and trackWidth - 40.
     */
    private int trackWidth;

    /**
     * Vertical counterpart of trackWidth, 176: bgOffsetY stays in -areaHeight..0 and the diver's y
     * stops at areaHeight - 40.
     */
    private int areaHeight;

    /**
     * While true, paint skips every game step and draws only the PAUSED box, so all counters
     * freeze; the pound key toggles it.
     */
    boolean paused = false;

    boolean soundOn = true;

    /**
     * Championship total copied from totalPoints by drawScorecard; the fire key compares it
     * against the five stored scores.
     */
    int totalScore = 0;

    int hasSave = 0;

    /**
     * Set to 1 when the final scorecard is confirmed with the fire key.
     */
    int gameOver = 0;

    /**
     * Game clock in frames: it advances only in free play (phase 0) before the level is done, and
     * drives the end of the dive, the lights, the timer hand and cloud respawns.
     */
    private int frameCount = 1;

    /**
     * Counts frames on the intro and medal screens; scroll arrows are hidden when it is a multiple
     * of 8, giving a one-in-eight blink.
     */
    private int blinkTick;

    /**
     * Current level, 1 to 10; picks the formation branch in paint, and level - 1 indexes
     * levelScores and levelDetails.
     */
    int level;

    /**
     * Background scroll from 0 down to -trackWidth; added to the tiles, the formation and every
     * target box so they move together.
     */
    private int bgOffsetX;

    /**
     * Vertical background scroll from 0 down to -areaHeight, used the same way as bgOffsetX.
     */
    private int bgOffsetY;

    /**
     * Diver's screen x; movement first brings it toward the middle, then scrolls the background,
     * then moves it again toward the edge.
     */
    private int planeX;

    private int planeY;

    /**
     * Camera offset for the opening pan; added to the background, clouds and formation but not to
     * the diver.
     */
    private int panX;

    private int panY;

    private int startX;

    private int startY;

    /**
     * Opening pan step: 1 to 4 are the four legs of the pan, 0 is free play; turn keys are ignored
     * until it is 0.
     */
    private int phase;

    /**
     * Diver pixels per frame; the background scrolls at speed / 2. Held keys raise it to 2, 4, 6
     * or 8, a key release sets 2 again, and a level 1 docking sets 0.
     */
    private int speed;

    /**
     * Which screen paint draws: 0 the dive, 1 the level list or preview (by menuState), 2 the
     * scrolling intro; any other value, or paused, draws the PAUSED box.
     */
    private int screenState;

    /**
     * 0 shows the level list and 1 the formation preview; the fire key steps from 0 to 1 and then
     * starts the dive. The up and down keys change level whenever this is 0, whatever screen is
     * shown.
     */
    int menuState;

    /**
     * Formation's top-left inside the scrolled background; most level branches set their own value
     * every frame, and resetLevel restores 123.
     */
    private int formationOffsetX;

    private int formationOffsetY;

    /**
     * Turn request from keyPressed, applied at the next paint: 1 steps selector up, 2 steps it
     * down, 0 means none.
     */
    private int pendingMove;

    /**
     * Diver orientation, 1 to 16, indexing bluePlanes and arrowImages; each target accepts a diver
     * only when this equals its required value. The heading follows as moveState = (selector + 1)
     * / 2, so 9 and 10 both give 5.
     */
    private int selector;

    /**
     * 1 from the frame a turn is applied until the key is released; while 1, further turn presses
     * are ignored and the hold counter raises speed.
     */
    private int moving;

    /**
     * Random 0 to 3 picking the entry side of the next diver.
     */
    private int choice;

    /**
     * Formation's screen position this frame: background scroll plus formationOffset, pan and
     * wobble; every target box and docked sprite is placed from it.
     */
    private int formationX;

    private int formationY;

    /**
     * Diver position used for drawing and collision, copied from planeX and planeY after movement.
     */
    private int planeDrawX;

    private int planeDrawY;

    /**
     * Step within the wobble cycle; it advances only before endFrame.
     */
    private int wobblePhase;

    /**
     * Wobble drift added to the formation position; the cycle's legs cancel, so it returns to 0 at
     * the end of each cycle.
     */
    private int wobbleX;

    private int wobbleY;

    /**
     * Set when a diver docks; after the level branch, paint spawns the next diver and clears it.
     */
    private int hitPending;

    /**
     * Frame at which the dive ends: 1800 on levels 1 and 2, 2500 later, set every dive frame.
     */
    private int endFrame;

    /**
     * Copy of level used by the scorecard row loops.
     */
    private int levelCount;

    /**
     * False until drawScorecard has worked out skippedLevels and its scroll limits; resetLevel
     * clears it.
     */
    boolean scoreInitialized;

    /**
     * Preview panning for the wide level 5 formation; scrollBgDirX is 0 while moving toward
     * negative values and 1 while moving back.
     */
    private int scrollBgX;

    private int scrollBgDirX;

    /**
     * Preview panning for the tall level 10 formation, with scrollBgDirY working like
     * scrollBgDirX.
     */
    private int scrollBgY;

    private int scrollBgDirY;

    /**
     * Background tiles; only slots 1 and 2 are loaded, and paint draws them as a 2 by 2 grid of
     * tiles 176 wide and 208 apart vertically.
     */
    private Image[] bgImages = new Image[5];

    /**
     * Diver sprites for the 16 orientations, indexed 1 to 16 by selector; slot 0 stays empty.
     */
    private Image[] bluePlanes = new Image[17];

    /**
     * Blinking target arrows, indexed like bluePlanes by the orientation a target needs.
     */
    private Image[] arrowImages = new Image[17];

    /**
     * One formation picture per level, slots 1 to 10; each level branch nulls the other nine
     * before loading its own, so at most one stays loaded.
     */
    private Image[] formationImages = new Image[11];

    private Image cloudImage;

    private Image popupImage;

    private Image altimeterImage;

    private Image timerImage;

    private Image redLight;

    private Image greenLight;

    private Image teamImage;

    private Image bronzeMedal;

    private Image silverMedal;

    private Image goldMedal;

    private Image lockImage;

    /**
     * Position of the timer hand within sweepPoints, 0 to 39.
     */
    private int sweepIndex;

    /**
     * 1 once the dive has run out or the level is done; stops the timer hand.
     */
    private int timerExpired;

    /**
     * Points still available this level, starting at 20000 and drained every free-play frame; on
     * success drawLevelEnd stores it as the level's score.
     */
    private int remainingPoints;

    /**
     * Score per level at index level - 1; 0 marks a level with no recorded score, which
     * drawScorecard counts as skipped.
     */
    int levelScores[] = new int[10];

    /**
     * 1 when the scorecard is drawn over the game screen; set by the fire key after a failure or
     * after level 10.
     */
    private int showScorecard;

    /**
     * Sum of levelScores up to the current level, worked out once per scorecard while
     * scoreComputed is 0.
     */
    int totalPoints;

    int scoreComputed;

    /**
     * Diver heading, 1 to 8: 1 up, 2 up-right, 3 right, 4 down-right, 5 down, 6 down-left, 7 left,
     * 8 up-left. Its default 0 matches no movement branch, so the diver holds still until the
     * first pan ends; resetLevel sets 5, so after a reset the diver falls during the pan.
     */
    private int moveState;

    /**
     * Frames the current turn key has been held; cleared on release and mapped to speed.
     */
    private int moveTicks;

    /**
     * Current x of the 18 clouds; paint moves and respawns them, so cloudStartX keeps the starting
     * layout for resetLevel.
     */
    private int cloudX[] = { 4, 117, 235, -126,

			    -135, 54, 248, -7,

			     -94, 114, 204, -56,

			       0, -32, 105, -152,

			     148, -37

    };

    /**
     * Cloud y positions, paired by index with cloudX; restored from cloudStartY by resetLevel.
     */
    private int cloudY[] = {

			-46, -46, 25, 18, 78, 64,

			62,112,154,155,162,180,

			248,226,216,277,273,309

    };

    /**
     * Starting cloud x values copied back into cloudX by resetLevel; both arrays are read for 18
     * entries.
     */
    private int cloudStartX[] = { 4, 117, 235, -126,

				-135, 54, 248, -7,

				 -94, 114, 204, -56,

				   0, -32, 105, -152,

				 148, -37

    };

    /**
     * Starting cloud y values copied back into cloudY by resetLevel.
     */
    private int cloudStartY[] = {

			    -46, -46, 25, 18, 78, 64,

			    62,112,154,155,162,180,

			   248,226,216,277,273,309

    };

    /**
     * Large drifting clouds drawn over the dive; the paint loop moves and draws only index 0.
     */
    private int sideCloudX[] = { -150, -200 };
    private int sideCloudY[] = { 30, 130 };

    /**
     * Docking flags for level 1 and for the first and second divers of level 2.
     */
    private boolean formation1Hit;
    private boolean formation2Hit;
    private boolean formation2bHit;

    /**
     * Set by keyReleased; the next paint clears the hold state and drops speed back to 2.
     */
    private boolean resetPending;

    /**
     * Frames since the level 1 docking or the first level 2 docking; drives the blink of that
     * docked sprite.
     */
    private int hitTicks;
    /**
     * Frames since the second level 2 docking; its count ends the level.
     */
    private int hitTicks2;

    /**
     * Level 3 target boxes, top-left relative to the formation, indexed by the orientation each
     * slot needs. Only even indices are tested, because odd slots start marked as hit and collides
     * never reads their entries.
     */
    private int[][] formation3Box = {

			{ 0, 0 }, { -305,-305 },{ 31, 97 },

			{ -305,-305 }, { 4, 72 }, {-305 ,-305 },{ 1, 26 },

			{ -305,-305 },{ 30, 1 }, { -305, -305 },{ 68, 1 },

			{ -305,-305 }, { 96, 26 }, { -305 ,-305}, { 94, 72 },

			{ -305 ,-305}, { 67, 97 }

    };

    /**
     * Per-orientation offset from the diver's drawn top-left to its contact box, so the 9x9 box
     * follows the sprite's body as it turns.
     */
    private int[][] formation3Offset = {

			{ 0, 0 }, { 16, 4 }, { 22, 4 },

			{ 25, 6 }, { 28, 8 }, { 28, 16 }, { 28, 23 },

			{ 25, 26},{ 21, 28 }, { 16, 28 },

			{ 12, 28 },{ 8, 26 }, { 6, 22 },

			{ 3, 16 }, { 6, 9 }, { 8, 5 }, { 13, 3 }

    };

    /**
     * Where each docked level 3 diver is drawn, relative to the formation.
     */
    private int[][] formation3Draw = {

			{ 0, 0 }, { -305,-305}, { 11, 98 },

			{-305,-305}, { -25, 69 }, {-305,-305}, { -24, 3 },

			{-305,-305}, { 11, -30 },{-305,-305}, { 58, -29 },

			{-305,-305}, {95, 2 }, {-305,-305},  { 94, 66 }, {-305,-305},

			{ 58, 97 }

    };

    /**
     * Docked flags per level 3 slot; the constructor and resetLevel set slot 0 and the odd slots
     * to true, leaving the eight even slots to fill.
     */
    private boolean formation3Hit[] = new boolean[17];

    /**
     * Frames since each level 3 slot docked; drives its blink.
     */
    private int formation3Timer[] = new int[17];

    /**
     * Level 4 target boxes relative to the formation; slots 1 and 2 take orientation 12, slots 3
     * and 4 orientation 6. Index 0 is unused here and in the other formation tables.
     */
    private int formation4Box[][] = {

			{ 0, 0 }, { 9, 1 }, { 71, 68 },

			{ 38, 68 }, { 92, 1 }

    };

    /**
     * Diver contact offsets for level 4, one per slot, matching the orientation that slot
     * requires.
     */
    private int formation4Offset[][] = {

			{ 0, 0 }, { 2, 21 }, { 2, 21 },

			{ 26, 20 }, { 26, 20 }

    };

    /**
     * Docked sprite positions for level 4, relative to the formation.
     */
    private int formation4Draw[][] = {

			{ 0, 0 }, { 10, -20 }, { 70, 47 },

			{ 9, 47 }, { 64, -20 }

    };

    /**
     * Set to 1 when a level 4 slot docks so it is not tested again; resetLevel clears it.
     */
    private int formation4Lock[] = { 0, 0, 0, 0, 0 };

    /**
     * Level 4 docked flags; four set flags are part of the level's end condition.
     */
    private boolean formation4Hit[] = new boolean[5];

    /**
     * Frames since each level 4 slot docked; the end check also needs one above 25.
     */
    private int formation4Timer[] = new int[5];

    /**
     * Level 5 target boxes: slots 1 to 5 take orientation 9, slots 6 to 10 orientation 1.
     */
    private int formation5Box[][] = {

			{ 0, 0 }, { 36, -5 }, { 86, 49 },

			{ 134, -5 }, { 183, 49 }, { 232, -5 },

			{ 35, 18 }, { 84, -38 }, { 134, 18 },

			{ 183, -38 }, { 232, 18 }

    };

    /**
     * Contact offsets for level 5; the first five share the value for orientation 9, the rest the
     * value for orientation 1.
     */
    private int formation5Offset[][] = {

			{ 0, 0 }, { 14, 29 }, { 14, 29 }, { 14, 29 },

			{ 14, 29}, { 14, 29 }, { 14, 0 }, { 14, 0 },

			{ 14, 0 }, { 14, 0 }, { 14, 0 }

    };

    /**
     * Docked sprite positions for level 5.
     */
    private int formation5Draw[][] = {

			{ 0, 0 }, { 23, -38 }, { 72, 20 },

			{ 121, -36 }, { 170, 20 }, { 218, -36 },

			{ 22, 22 }, { 71, -35 }, { 120, 22 },

			{ 170, -35 }, { 218, 22 }

    };

    /**
     * Set to 1 when a level 5 slot docks; resetLevel clears it.
     */
    private int formation5Lock[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    private boolean formation5Hit[] = new boolean[11];

    private int formation5Timer[] = new int[11];

    /**
     * Level 6 target boxes: slots 1 to 4 take orientation 9, 5 to 8 orientation 1. Level 8 reuses
     * this table and formation6Draw with their x values shifted by 20, so both change at run time.
     */
    private int formation6Box[][] = {

			{ 0, 0 }, { -11, -5 }, { 25, -5 },

			{ 61, -5 }, { 100, -5 }, { 24, 66 },

			{ 61, 66 }, { 100, 66 }, { 136, 66 }

    };

    /**
     * Contact offsets for levels 6 and 8.
     */
    private int formation6Offset[][] = {

			{ 0, 0 }, { 14, 29 }, { 14, 29 }, { 14, 29 },

			{ 14, 29 }, { 14, 0 }, { 14, 0 }, { 14, 0 },

			{ 14, 0 }

    };

    /**
     * Docked sprite positions for levels 6 and 8, shifted together with formation6Box.
     */
    private int formation6Draw[][] = {

			{ 0, 0 }, { -27, -33 }, { 13, -33 },

			{ 48, -33 }, { 87, -33 }, { 12, 67 },

			{ 48, 67 }, { 86, 67 }, { 124, 67 }

    };

    /**
     * Docked locks shared by levels 6 and 8; resetLevel clears them.
     */
    private int formation6Lock[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    private boolean formation6Hit[] = new boolean[9];

    /**
     * Frames since each level 6 or 8 slot docked; drives its blink.
     */
    private int formation6Timer[] = new int[9];

    /**
     * Level 7 target boxes: slots 1 to 4 take orientation 6, 5 to 8 orientation 4.
     */
    private int formation7Box[][] = {

			{ 0, 0 }, { 27, -12 }, { 64, -12 },

			{ 99, -12 }, { 136, -12 }, { 28, 66 },

			{ 65, 66 }, { 101, 66 }, { 138, 66 }

    };

    /**
     * Contact offsets for level 7, one value per row's orientation.
     */
    private int formation7Offset[][] = {

			{ 0, 0 }, { 27, 22 }, { 27, 22 }, { 27, 22 },

			{ 27, 22 }, { 26, 5 }, { 26, 5 }, { 26, 5 },

			{ 26, 5 }

    };

    /**
     * Docked sprite positions for level 7.
     */
    private int formation7Draw[][] = {

			{ 0, 0 }, { 0, -34 }, { 37, -34 },

			{ 72, -34 }, { 109, -34 }, { 0, 64 },

			{ 37, 64 }, { 72, 64 }, { 109, 64 }

    };

    private int formation7Lock[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    private boolean formation7Hit[] = new boolean[9];

    private int formation7Timer[] = new int[9];

    /**
     * 0 while the level 6 tables hold their written values, 1 while they are shifted for level 8;
     * resetLevel leaves it alone, so the state carries across levels.
     */
    private int formation8Done;

    /**
     * Level 9 target boxes: slot 1 takes orientation 7, 2 and 3 take 9, 4 takes 11, 5 takes 3, 6
     * and 7 take 1, and 8 takes 15.
     */
    private int formation9Box[][] = {

			{ 0, 0 }, { 30, -2 }, { 48, -4 },

			{ 104, -7 }, { 121, -3 }, { 37, 59 },

			{ 54, 65 }, { 106, 65 }, { 123, 57 }

    };

    /**
     * Contact offsets for level 9, one per slot's orientation.
     */
    private int formation9Offset[][] = {

			{ 0, 0 }, { 22, 24 }, { 14, 30 }, { 14, 30 },

			{ 5, 24 }, { 24, 1 }, { 14, 0 }, { 14, 0 },

			{ 4, 1 }

    };

    /**
     * Docked sprite positions for level 9.
     */
    private int formation9Draw[][] = {

			{ 0, 0 }, { 9, -25 }, { 34, -34 },

			{ 89, -34 }, { 115, -25 }, { 15, 58 },

			{ 40, 67 }, { 91, 67 }, { 117, 57 }

    };

    private int formation9Lock[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    private boolean formation9Hit[] = new boolean[9];

    private int formation9Timer[] = new int[9];

    /**
     * Level 10 target boxes: slots 1 and 2 take orientation 9, 3 takes 13, 4 and 5 take 5.
     */
    private int formation10Box[][] = {

			{ 0, 0 }, { 100, 13 }, { 125, -4 },

			{ 103, 136 }, { 30, 169 }, { 30, 124 }

    };

    /**
     * Contact offsets for level 10.
     */
    private int formation10Offset[][] = {

			{ 0, 0 }, { 14, 29 }, { 14, 29 }, { -3, 14 },

			{ 30, 14 }, { 30, 14 }

    };

    /**
     * Docked sprite positions for level 10.
     */
    private int formation10Draw[][] = {

			{ 0, 0 }, { 87, -15 }, { 111, -33 },

			{ 105, 122 }, { 2, 153 }, { 0, 110 }

    };

    private int formation10Lock[] = { 0, 0, 0, 0, 0, 0 };

    private boolean formation10Hit[] = new boolean[6];

    private int formation10Timer[] = new int[6];

    /**
     * Number of leading scorecard rows hidden because their level has no score.
     */
    int skippedLevels;

    /**
     * Scorecard scroll position, counting down from scrollMax to 0 as the down key reveals later
     * rows.
     */
    int scrollPos;

    /**
     * Largest scrollPos, levelCount - skippedLevels - 4; four rows fit, so with fewer than four
     * shown rows it is negative and scrolling does nothing.
     */
    int scrollMax;

    /**
     * 1 once drawLevelEnd has run; stops the clock and the drain and makes the fire key go on to
     * the next level.
     */
    private int levelDone;

    /**
     * Divers docked in the current level on levels 3 to 10; compared with each formation's size to
     * end the level.
     */
    private int hitCount;

    /**
     * 0 during the dive, 1 when time ran out (failure screen), 2 when the formation is complete
     * (level-end screen).
     */
    private int endState;

    /**
     * Tip positions for the timer hand, drawn from the pivot at (28, 179); 40 points, stepped
     * every other counted frame.
     */
    private int sweepPoints[][] = {

				{ 28, 157 }, { 33, 157 }, { 35, 158 },

				{ 38, 159 }, { 40, 162 }, { 44, 163 },

				{ 46, 164 }, { 47, 168 }, { 48, 172 },

				{ 49, 174 }, { 49, 178 }, { 49, 181 },

				{ 48, 184 }, { 46, 188 }, { 45, 190 },

				{ 42, 192 }, { 41, 195 }, { 37, 196 },

				{ 36, 198 }, { 32, 198 }, { 28, 199 },

				{ 26, 199 }, { 22, 199 }, { 19, 197 },

				{ 16, 195 }, { 15, 193 }, { 12, 197 },

				{ 10, 187 }, { 9, 185 }, { 9, 181 },

				{ 9, 178 }, { 9, 174 }, { 9, 172 },

				{ 11, 169 }, { 12, 166 }, { 14, 164 },

				{ 16, 161 }, { 20, 160 }, { 22, 157 },

				{ 26, 157 }

    };

    /**
     * Scorecard text per level at index level - 1: two name lines, then the unit printed after the
     * score.
     */
    private String levelDetails[][] = {

			{ "Simple", "4-way", "ft" },

			{ "Zig Zag -", "Marquie Blk", "ft" },

			{ "Snowflake-", "In-out Block", "ft" },

			{ "Compass", "", "ft" },

			{ "Penta Bipole", "16-way", "ft" },

			{ "16-way", "", "ft" },

			{ "Zipper-Opals", "16-way", "ft" },

			{ "Quadra ", "Snowflakes", "ft" },

			{ "DoubleStereo", "Bipoles ", "ft" },

			{ "Otter Trail", "", "ft" }

    };

    /**
     * Level names indexed by level number; entry 0 is empty so levelTitles[level] needs no offset.
     */
    private String levelTitles[] = {

				"", "Simple 4-way", "Zig Zag-Marquie Block",

				"Snowflake-In-out Block", "Compass",

				"Penta Bipole 16-way", "16-way",

				"Zipper-Opals 16-way", "Quadra Snowflakes",

				"Double Stereo Bipoles ", "Otter Trail"

    };

    /**
     * 1 while the up key is held, 2 while down is held, 0 after release; the intro and medal texts
     * scroll 5 pixels per frame in that direction.
     */
    private int scrollDirection;

    /**
     * Vertical scroll shared by the intro, the medal text and the scorecard rows; resetLevel does
     * not clear it, and the scorecard sets its own value on its first frame.
     */
    int scrollOffset;

    /**
     * Intro lines drawn 15 pixels apart; 17 lines are taller than the clip band, so scrolling is
     * enabled.
     */
    private String introText[] = {

				"Jump into the", "extreme sport of", "Sky diving.",

				"Experience the", "excitement as you",

				"take charge of a", "team of dare-devils.",

				"Plummet towards the", "Earth's surface at",

				"scorching speeds", "and pull off",

				"incredible formations.", "There are 10 death",

				"defying formations", "for you to lead your",

				"team through.", "Take the plunge !"

    };

    /**
     * Medal text for finishing level 3; scrolls inside a 45-pixel band beside the medal.
     */
    private String roundThreeText[] = {

				"Your team has", "successfully", "completed",

				"Round 3 ", "(Novice levels)", "and has",

				"qualified", "for the", "Intermediate",

				"levels in ", "the Championship."

    };

    /**
     * Medal text for finishing level 6, shown the same way.
     */
    private String roundSixText[] = {

				"Your team has", "successfully", "completed",

				"Round 6 ", "(Intermediate", "levels) and",

				"has qualified", "for the Expert", "levels in the",

				"Championship."

    };

    /**
     * Sets up a new game: the intro screen first (screenState 2), level 1, a full 20000 point
     * counter, the diver above the screen at orientation 9 and the pan at its first leg. Images
     * are loaded by showNotify, not here.
     */
    GameCanvas(FeetandFalling_M2 midlet) {

	this.midlet = midlet;

	screenWidth = 176;

	screenHeight = 204;

	random = new Random();

	// TextRenderer is initialised here, before any paint call draws text with it.
	TextRenderer.init();

	// Level 3 accepts only the eight even orientations: slot 0 and the odd slots are pre-marked as
	// docked so they are never tested, and the level ends when hitCount reaches 8.
	formation3Hit[16] = formation3Hit[14] = formation3Hit[12] = formation3Hit[10] = formation3Hit[8] = formation3Hit[6] = formation3Hit[4] = formation3Hit[2] = false;

	formation3Hit[15] = formation3Hit[13] = formation3Hit[11] = formation3Hit[9] = formation3Hit[7] = formation3Hit[5] = formation3Hit[3] = formation3Hit[1] = formation3Hit[0] = true;

	trackWidth = screenWidth;

	// Vertical scroll range, equal to the tile width rather than the screen height.
	areaHeight = 176;

	level = 1;

	remainingPoints = 20000;

	bgOffsetX = 0;

	bgOffsetY = 0;

	panX = 0;

	panY = 0;

	// Diver starts centred at x 88 and 80 pixels above the top.
	planeX = screenWidth / 2;

	planeY = -80;

	startX = 0;

	startY = 0;

	// Phase 1 makes the first dive open with the pan.
	phase = 1;

	speed = 2;

	// Orientation 9 pairs with heading 5, falling, which the pan sets when it ends.
	selector = 9;

	// The game opens on the scrolling intro text.
	screenState = 2;

	formationOffsetX = 123;

	formationOffsetY = 123;
    }

    /**
     * Loads every picture except the formations and the team picture when the canvas is shown. All
     * loads share one try, so a missing file prints the exception and leaves that picture and
     * every later one in the list null.
     */
    public final void showNotify() {

	try {

	    bgImages[1] = Image.createImage("/bg1.png");

	    bgImages[2] = Image.createImage("/bg2.png");

	    // Sprite and arrow files are numbered 1 to 16 to match selector values.
	    for (int i = 1; i <= 16; i++) {

		bluePlanes[i] = Image.createImage("/blu_r" + i + ".png");

		arrowImages[i] = Image.createImage("/arrow/a" + i + ".png");

	    }

	    cloudImage = Image.createImage("/cloud.png");

	    popupImage = Image.createImage("/popup.png");

	    altimeterImage = Image.createImage("/altimeter.png");

	    timerImage = Image.createImage("/timer.png");

	    redLight = Image.createImage("/redlight.png");

	    greenLight = Image.createImage("/greenlight.png");

	    bronzeMedal = Image.createImage("/bronzmedal.png");

	    silverMedal = Image.createImage("/silvermedal.png");

	    goldMedal = Image.createImage("/goldmedal.png");

	    lockImage = Image.createImage("/lock.png");

	} catch (Exception exception) {

	    System.out.println("Image Not Found" + exception);

	}

    }

    /**
     * Drops every picture reference when the canvas is hidden so the memory can be collected.
     * paint reloads the backgrounds and formations on demand and drawLevelEnd the team picture,
     * but the clouds, lights, timer, altimeter, popup, medals and lock come back only through
     * showNotify.
     */
    public final void hideNotify() {

	for (int i = 1; i < 5; i++) {

	    bgImages[i] = null;

	}

	for (int j = 1; j <= 16; j++) {

	    bluePlanes[j] = null;

	    arrowImages[j] = null;

	}

	for (int k = 1; k <= 10; k++) {

	    formationImages[k] = null;

	}

	cloudImage = null;

	popupImage = null;

	altimeterImage = null;

	timerImage = null;

	redLight = null;

	greenLight = null;

	teamImage = null;

	bronzeMedal = null;

	silverMedal = null;

	goldMedal = null;

	lockImage = null;

    }

    /**
     * Each call draws one frame and, on the dive screen, also advances the game by one step, so
     * game speed follows how often paint is called. Order matters: the pan and movement update
     * positions, the level branch tests docking from them, a docking brings in the next diver,
     * then the instruments and any end screen are drawn over the scene.
     */
    public final void paint(Graphics g) {

	if (!paused && screenState == 0) {

	    // Levels 1 and 2 get 1800 frames, later levels 2500.
	    if (level <= 2) {

		endFrame = 1800;

	    } else if (level > 2) {

		endFrame = 2500;

	    }

	    // The clock stands still during the pan and after the level is done, so the lights, the
	    // timer hand and the drain pause with it.
	    if (phase == 0 && levelDone == 0)

		frameCount++;

	    // Opening pan: 8 pixels per frame left, up, right and down by 176, 22 frames per leg and
	    // 88 in all, ending back at (0, 0). Its end starts free play heading down at speed 2.
	    if (phase >= 1) {

		if (phase == 1) {

		    panX -= 8;

		    if (panX <= -176)

			phase = 2;

		} else if (phase == 2) {

		    panY -= 8;

		    if (panY <= -176)

			phase = 3;

		} else if (phase == 3) {

		    panX += 8;

		    if (panX >= 0)

			phase = 4;

		} else if (phase == 4) {

		    panY += 8;

		    if (panY >= 0) {

			phase = 0;

			moveState = 5;

			speed = 2;

		    }

		}

	    }

	    // Movement runs in every phase. Each heading first moves the diver toward the middle, then
	    // scrolls the background at half speed to its limit, then lets the diver go on to 40
	    // pixels short of the far edge. Heading 5 after resetLevel at speed 2: the diver falls
	    // from y -202 to 88, the background scrolls 1 pixel per frame to -176, then the diver
	    // falls on to 136.
	    if (frameCount < endFrame) {

		// Heading 1 mirrors heading 5: the scroll stops at 0 and the diver at y 0.
		if (moveState == 1)

		    if (planeY > areaHeight / 2) {

			planeY -= speed;

		    } else if (bgOffsetY < 0) {

			bgOffsetY += speed / 2;

			if (bgOffsetY > 0)

			    bgOffsetY = 0;

		    } else if (planeY > 0) {

			planeY -= speed;

		    }

		if (moveState == 5)

		    if (planeY < areaHeight / 2) {

			planeY += speed;

		    } else if (bgOffsetY > -areaHeight) {

			bgOffsetY -= speed / 2;

			if (bgOffsetY < -areaHeight)

			    bgOffsetY = -areaHeight;

		    } else if (planeY < areaHeight - 40) {

			planeY += speed;

		    }

		// Headings 7 and 3 are the horizontal pair, using trackWidth in place of areaHeight.
		if (moveState == 7) {

		    if (planeX > trackWidth / 2) {

			planeX -= speed;

		    } else if (bgOffsetX < 0) {

			bgOffsetX += speed / 2;

			if (bgOffsetX > 0)

			    bgOffsetX = 0;

		    } else if (planeX > 0) {

			planeX -= speed;

		    }

		} else if (moveState == 3) {

		    if (planeX < trackWidth / 2) {

			planeX += speed;

		    } else if (bgOffsetX > -trackWidth) {

			bgOffsetX -= speed / 2;

			if (bgOffsetX < -trackWidth)

			    bgOffsetX = -trackWidth;

		    } else if (planeX < trackWidth - 40) {

			planeX += speed;

		    }

		} else if (moveState == 8) {

		    // Diagonal headings move both axes by the same step and scroll both offsets together;
		    // each stage stops as soon as either axis reaches its limit.
		    if (planeX > trackWidth / 2 && planeY > areaHeight / 2) {

			planeX -= speed;

			planeY -= speed;

		    } else if (bgOffsetX < 0 && bgOffsetY < 0) {

			bgOffsetX += speed / 2;

			bgOffsetY += speed / 2;

			if (bgOffsetX > 0)

			    bgOffsetX = 0;

			if (bgOffsetY > 0)

			    bgOffsetY = 0;

		    } else if (planeX > 0 && planeY > 0) {

			planeX -= speed;

			planeY -= speed;

		    }

		} else if (moveState == 4) {

		    if (planeX < trackWidth / 2 && planeY < areaHeight / 2) {

			planeX += speed;

			planeY += speed;

		    } else if (bgOffsetX > -trackWidth &&

					bgOffsetY > -areaHeight) {

			bgOffsetX -= speed / 2;

			bgOffsetY -= speed / 2;

			if (bgOffsetX < -trackWidth)

			    bgOffsetX = -trackWidth;

			if (bgOffsetY < -areaHeight)

			    bgOffsetY = -areaHeight;

		    } else if (planeX < trackWidth - 40 &&

					planeY < areaHeight - 40) {

			planeX += speed;

			planeY += speed;

		    }

		} else if (moveState == 2) {

		    // Heading 2 has an extra stage: once the vertical scroll has reached 0, the background
		    // keeps scrolling sideways at full speed while the diver climbs, before the final
		    // diagonal move.
		    if (planeX < trackWidth / 2 && planeY > areaHeight / 2) {

			planeX += speed;

			planeY -= speed;

		    } else if (bgOffsetX > -trackWidth && bgOffsetY < 0) {

			bgOffsetX -= speed / 2;

			bgOffsetY += speed / 2;

			if (bgOffsetX < -trackWidth)

			    bgOffsetX = -trackWidth;

			if (bgOffsetY > 0)

			    bgOffsetY = 0;

		    } else if (bgOffsetX > -trackWidth) {

			bgOffsetX -= speed;

			if (bgOffsetX < -trackWidth)

			    bgOffsetX = -trackWidth;

			if (planeY > 0)

			    planeY -= speed;

		    } else if (planeX < trackWidth - 40 && planeY > 0) {

			planeX += speed;

			planeY -= speed;

		    }

		} else if (moveState == 6) {

		    // Heading 6 mirrors that: once the horizontal scroll has reached 0, the background
		    // scrolls vertically at full speed while the diver drifts left.
		    if (planeX > trackWidth / 2 && planeY < areaHeight / 2) {

			planeX -= speed;

			planeY += speed;

		    } else if (bgOffsetX < 0 && bgOffsetY > -areaHeight) {

			bgOffsetX += speed / 2;

			bgOffsetY -= speed / 2;

			if (bgOffsetX > 0)

			    bgOffsetX = 0;

			if (bgOffsetY < -areaHeight)

			    bgOffsetY = -areaHeight;

		    } else if (bgOffsetY > -areaHeight) {

			bgOffsetY -= speed;

			if (bgOffsetY < -areaHeight)

			    bgOffsetY = -areaHeight;

			if (planeX > 0)

			    planeX -= speed;

		    } else if (planeX > 0 && planeY < areaHeight - 40) {

			planeX -= speed;

			planeY += speed;

		    }

		}

	    } else {

		// Time is up; endState 1 brings the failure screen below, and since frameCount keeps
		// rising this branch runs on every later frame.
		endState = 1;

	    }

	    // A key release ends the hold: the counter stops and speed returns to 2, but the heading
	    // stays, so the diver keeps drifting slowly.
	    if (resetPending == true) {

		moveTicks = 0;

		moving = 0;

		speed = 2;

		resetPending = false;

	    }

	    // Applies one queued turn. Stepping up, an odd new selector moves the heading on by one,
	    // so orientations 10 to 16 then 1 give headings 5, 6, 6, 7, 7, 8, 8, 1; from 16 it wraps
	    // to 1 with heading 1.
	    if (pendingMove == 1 || pendingMove == 2) {

		if (pendingMove == 1) {

		    if (selector < 16) {

			selector++;

			if (selector % 2 == 1)

			    moveState++;

		    } else {

			selector = 1;

			moveState = 1;

		    }

		} else if (pendingMove == 2)

		    if (selector > 1) {

			// Stepping down, an even new selector lowers the heading, keeping moveState =
			// (selector + 1) / 2: 9 to 8 gives heading 4, and 1 wraps to 16 with heading 8.
			selector--;

			if (selector % 2 == 0)

			    moveState--;

		    } else {

			selector = 16;

			moveState = 8;

		    }

		// Clearing pendingMove and setting moving blocks further turns until keyReleased has run.
		pendingMove = 0;

		moving = 1;

	    }

	    // the longer a key is held, the faster the diver moves
	    if (moving == 1) {

		moveTicks++;

		// Held frames 1, 2, 3 to 4, and 5 on give speeds 2, 4, 6 and 8; the background scrolls at
		// half of these.
		if (moveTicks <= 1) {

		    speed = 2;

		} else if (moveTicks <= 2) {

		    speed = 4;

		} else if (moveTicks <= 4) {

		    speed = 6;

		} else if (moveTicks > 4) {

		    speed = 8;

		}

	    }

	    // Frees the shared menu pictures during the dive and reloads the backgrounds if hideNotify
	    // or the scorecard dropped them; a failed load is ignored.
	    try {

		midlet.menuCanvas.menuBackgroundImage = null;

		midlet.menuCanvas.menuTitleImage = null;

		if (bgImages[1] == null)

		    bgImages[1] = Image.createImage("/bg1.png");

		if (bgImages[2] == null)

		    bgImages[2] = Image.createImage("/bg2.png");

	    } catch (Exception e) {

	    }

	    // Two 176-wide tiles side by side, repeated 208 pixels lower, all shifted by the
	    // background scroll and the pan.
	    g.drawImage(bgImages[1], bgOffsetX + panX, bgOffsetY + panY,

					Graphics.LEFT | Graphics.TOP);

	    g.drawImage(bgImages[2], bgOffsetX + 176 + panX,

				bgOffsetY + panY, Graphics.LEFT | Graphics.TOP);

	    g.drawImage(bgImages[1], bgOffsetX + panX, bgOffsetY + 208 + panY,

					Graphics.LEFT | Graphics.TOP);

	    g.drawImage(bgImages[2], bgOffsetX + 176 + panX,

			bgOffsetY + 208 + panY, Graphics.LEFT | Graphics.TOP);

	    // Clouds drift right 2 pixels per frame in free play only and follow the pan but not the
	    // background scroll. One that reaches 180 respawns left of the screen unless the dive is
	    // within 300 frames of its end; then it stays where it is.
	    for (int j = 0; j < 18; j++) {

		if (cloudX[j] < 180 && phase == 0)

		    cloudX[j] += 2;

		else if (phase == 0 && frameCount < endFrame - 300) {

		    // nextInt() % 50 lies in -49..49, so the sum is 121..219 and the cloud restarts at x
		    // -219..-121.
		    cloudX[j] = -Math.abs(random.nextInt() % 50 + 170);

		}

		g.drawImage(cloudImage, cloudX[j] + panX, cloudY[j] + panY,

					Graphics.LEFT | Graphics.TOP);

	    }

	    // The formation drifts in twelve 20-frame legs, diagonals moving both axes; the legs sum
	    // to zero on each axis, so the offset returns to (0, 0). Step 240 changes nothing before
	    // the counter wraps, so a cycle is 241 frames.
	    if (frameCount < endFrame) {

		if (wobblePhase < 20) {

		    wobbleX--;

		    wobbleY--;

		} else if (wobblePhase < 40) {

		    wobbleX++;

		} else if (wobblePhase < 60) {

		    wobbleY++;

		} else if (wobblePhase < 80) {

		    wobbleX++;

		    wobbleY++;

		} else if (wobblePhase < 100) {

		    wobbleX--;

		} else if (wobblePhase < 120) {

		    wobbleY--;

		} else if (wobblePhase < 140) {

		    wobbleX--;

		    wobbleY++;

		} else if (wobblePhase < 160)

		    wobbleY--;

		else if (wobblePhase < 180)

		    wobbleX++;

		else if (wobblePhase < 200) {

		    wobbleX++;

		    wobbleY--;

		} else if (wobblePhase < 220)

		    wobbleY++;

		else if (wobblePhase < 240)

		    wobbleX--;

		wobblePhase++;

		if (wobblePhase > 240)

		    wobblePhase = 0;

	    }

	    // The formation moves with the background, pan and wobble while the diver keeps its own
	    // screen position, so scrolling changes their relative position.
	    formationX = bgOffsetX + formationOffsetX + panX + wobbleX;

	    formationY = bgOffsetY + formationOffsetY + panY + wobbleY;

	    planeDrawX = planeX;

	    planeDrawY = planeY;

	    // Level 1: one target needing orientation 11; its docking ends the level.
	    if (level == 1) {

		// Only the current formation picture is kept: the other nine are released before this one
		// is loaded, and a failed load leaves it null.
		formationImages[2] = null;

		formationImages[3] = null;

		formationImages[4] = null;

		formationImages[5] = null;

		formationImages[6] = null;

		formationImages[7] = null;

		formationImages[8] = null;

		formationImages[9] = null;

		formationImages[10] = null;

		try {

		    if (formationImages[1] == null)

			formationImages[1] = Image

			    .createImage("/formation1.png");

		} catch (Exception e) {

		}

		g.drawImage(formationImages[1], formationX, formationY,

					Graphics.LEFT | Graphics.TOP);

		// Only orientation 11 is tested: a 12x14 target box at (38, 28) from the formation against
		// a 9x9 diver box at (6, 25) from its sprite. Once docked, speed is forced to 0 while the
		// diver keeps orientation 11.
		if (selector == 11) {

		    if (formation1Hit == false)

			formation1Hit = collides(formationX + 40 - 2,

				formationY + 30 - 2, 12, 14, planeDrawX + 8 - 2,

						planeDrawY + 27 - 2, 9, 9);

		    else if (formation1Hit == true)

			speed = 0;

		    // The target arrow is drawn on every fifth frame, so it blinks.
		    if (frameCount % 5 == 0)

			g.drawImage(arrowImages[11], formationX + 40 + 20,

				formationY + 30 - 20, Graphics.LEFT

							| Graphics.TOP);

		}

		// After docking, the docked sprite blinks: visible at ticks 2, 4, 6 and 8, hidden at the
		// odd ticks and at 10, then steady from 11, when endState 2 ends the level. The free diver
		// is no longer drawn.
		if (formation1Hit == true) {

		    hitTicks++;

		    if (hitTicks % 2 == 0 && hitTicks < 10)

			g.drawImage(bluePlanes[12], formationX + 40,

			     formationY + 6, Graphics.LEFT | Graphics.TOP);

		    if (hitTicks > 10) {

			g.drawImage(bluePlanes[12], formationX + 40,

			   formationY + 6, Graphics.LEFT | Graphics.TOP);

			endState = 2;

		    }

		} else if (formation1Hit == false) {

		    g.drawImage(bluePlanes[selector], planeDrawX, planeDrawY,

					Graphics.LEFT | Graphics.TOP);

		}

	    } else if (level == 2) {

		// Level 2: a diver at orientation 12 docks first, then one at orientation 7; the second
		// target is tested only after the first docks.
		formationImages[1] = null;

		formationImages[3] = null;

		formationImages[4] = null;

		formationImages[5] = null;

		formationImages[6] = null;

		formationImages[7] = null;

		formationImages[8] = null;

		formationImages[9] = null;

		formationImages[10] = null;

		try {

		    if (formationImages[2] == null)

			formationImages[2] = Image

			    .createImage("/formation2.png");

		} catch (Exception e) {

		}

		g.drawImage(formationImages[2], formationX, formationY,

					Graphics.LEFT | Graphics.TOP);

		// First target: the same box sizes as level 1, at (29, 1) from the formation, against the
		// diver box at (0, 20) from its sprite.
		if (selector == 12 && formation2Hit == false) {

		    formation2Hit = collides(formationX + 31 - 2,

				formationY + 3 - 2, 12, 14, planeDrawX + 2 - 2,

						planeDrawY + 22 - 2, 9, 9);

		    // The first docking queues a new diver through hitPending.
		    if (formation2Hit == true)

			hitPending = 1;

		    if (frameCount % 5 == 0)

			g.drawImage(arrowImages[12], formationX + 31 + 20,

				formationY + 3 - 20, Graphics.LEFT

							| Graphics.TOP);

		} else if (selector == 7 && formation2Hit == true) {

		    // The second target lies above the first, at (36, -18) from the formation.
		    if (formation2bHit == false)

			formation2bHit = collides(formationX + 38 - 2,

				formationY - 16 - 2, 12, 14, planeDrawX + 25 - 2,

						planeDrawY + 27 - 2, 9, 9);

		    if (frameCount % 5 == 0)

			g.drawImage(arrowImages[7], formationX + 38 - 10,

				formationY - 16 - 10, Graphics.LEFT

							| Graphics.TOP);

		}

		// Each docked sprite has its own blink counter; only the second one ends the level, 11
		// frames after it docks.
		if (formation2Hit == true) {

		    hitTicks++;

		    if (hitTicks % 2 == 0 && hitTicks < 10)

			g.drawImage(bluePlanes[12], formationX + 28,

			 formationY - 19, Graphics.LEFT | Graphics.TOP);

		    if (hitTicks > 10) {

			g.drawImage(bluePlanes[12], formationX + 28,

			 formationY - 19, Graphics.LEFT | Graphics.TOP);

		    }

		}

		if (formation2bHit == true) {

		    hitTicks2++;

		    if (hitTicks2 % 2 == 0 && hitTicks2 < 10)

			g.drawImage(bluePlanes[7], formationX + 14,

			  formationY - 42, Graphics.LEFT | Graphics.TOP);

		    if (hitTicks2 > 10) {

			g.drawImage(bluePlanes[7], formationX + 14,

			  formationY - 42, Graphics.LEFT | Graphics.TOP);

			endState = 2;

		    }

		}

		// The free diver is drawn until both have docked.
		if (formation2Hit == true && formation2bHit == true)

		    ;

		else {

		    g.drawImage(bluePlanes[selector], planeDrawX, planeDrawY,

					Graphics.LEFT | Graphics.TOP);

		}

	    } else if (level == 3) {

		// Level 3: eight slots, each needing a different even orientation.
		formationOffsetX = 123;

		formationOffsetY = 123;

		try {

		    if (formationImages[3] == null)

			formationImages[3] = Image

			    .createImage("/formation3.png");

		} catch (Exception e) {

		}

		formationImages[1] = null;

		formationImages[2] = null;

		formationImages[4] = null;

		formationImages[5] = null;

		formationImages[6] = null;

		formationImages[7] = null;

		formationImages[8] = null;

		formationImages[9] = null;

		formationImages[10] = null;

		g.drawImage(formationImages[3], formationX, formationY,

					Graphics.LEFT | Graphics.TOP);

		// Slot k is tested only while selector equals k, so the diver's orientation picks the
		// slot; the arrow blinks at that slot's box.
		for (int k = 1; k <= 16; k++) {

		    if (formation3Hit[k] == false && selector == k) {

			// Target box 12x14 shifted 2 pixels up and left; the diver's 9x9 box starts at the
			// per-orientation offset in formation3Offset.
			formation3Hit[k] = collides(formationX +

			formation3Box[k][0] - 2,

			formationY + formation3Box[k][1] - 2, 12, 14,

			planeDrawX + formation3Offset[k][0] - 2,

			planeDrawY + formation3Offset[k][1] - 2, 9, 9);

			// Each docking counts toward hitCount and queues the next diver.
			if (formation3Hit[k] == true) {

			    hitCount++;

			    hitPending = 1;

			}

			if (frameCount % 5 == 0)

			    g.drawImage(arrowImages[k], formationX +

					formation3Box[k][0], formationY +

					formation3Box[k][1], Graphics.LEFT

							| Graphics.TOP);

		    }

		    // This branch also runs for the pre-marked odd slots, drawing their sprites at the
		    // formation3Draw entries.
		    if (formation3Hit[k] == true) {

			formation3Timer[k]++;

			if (formation3Timer[k] % 2 == 0 &&

					formation3Timer[k] < 10)

			    g.drawImage(bluePlanes[k], formationX +

			    formation3Draw[k][0], formationY +

			    formation3Draw[k][1], Graphics.LEFT | Graphics.TOP);

			if (formation3Timer[k] > 10) {

			    g.drawImage(bluePlanes[k], formationX +

					formation3Draw[k][0], formationY +

					formation3Draw[k][1], Graphics.LEFT

							| Graphics.TOP);

			}

			// Eight dockings, one per even slot, finish the level.
			if (hitCount >= 8)

			    endState = 2;

		    }

		}

		// Keeps the free diver drawn while any slot is open; once every slot is marked it is no
		// longer drawn.
		for (int l = 1; l <= 16; l++) {

		    if (formation3Hit[l] == false)

			g.drawImage(bluePlanes[selector], planeDrawX,

			  planeDrawY, Graphics.LEFT | Graphics.TOP);

		}

	    } else if (level == 4) {

		formationImages[2] = null;

		formationImages[3] = null;

		formationImages[1] = null;

		formationImages[5] = null;

		formationImages[6] = null;

		formationImages[7] = null;

		formationImages[8] = null;

		formationImages[9] = null;

		formationImages[10] = null;

		// Level 4: four slots in two pairs.
		formationOffsetX = 118;

		formationOffsetY = 130;

		try {

		    if (formationImages[4] == null)

			formationImages[4] = Image

			    .createImage("/formation4.png");

		} catch (Exception e) {

		}

		g.drawImage(formationImages[4], formationX, formationY,

					Graphics.LEFT | Graphics.TOP);

		for (int i = 1; i <= 4; i++) {

		    // A slot is tested only until it docks; both the hit flag and the lock stop a second
		    // test.
		    if (formation4Hit[i] == false &&

					formation4Lock[i] == 0) {

			// Slots 1 and 2 accept orientation 12 and slots 3 and 4 orientation 6, with a 14x14
			// target box against a 10x10 diver box, each shifted 2 pixels up and left.
			if (i >= 1 && i <= 2 && selector == 12) {

			    formation4Hit[i] = collides(formationX +

				formation4Box[i][0] - 2,

				formationY +

				formation4Box[i][1] - 2, 14, 14,

				planeDrawX +

				formation4Offset[i][0] - 2,

				planeDrawY +

				formation4Offset[i][1] - 2, 10, 10);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[12], formationX +

				formation4Box[i][0], formationY +

				formation4Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i >= 3 && i <= 4 &&

					selector == 6) {

			    formation4Hit[i] = collides(formationX +

				formation4Box[i][0] - 2,

				formationY +

				formation4Box[i][1] - 2, 14, 14,

				planeDrawX +

				formation4Offset[i][0] - 2,

				planeDrawY +

				formation4Offset[i][1] - 2, 10, 10);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[6], formationX +

				formation4Box[i][0], formationY +

				formation4Box[i][1], Graphics.LEFT | Graphics.TOP);

			}

			// Docking locks the slot, counts toward hitCount and queues the next diver.
			if (formation4Hit[i] == true) {

			    formation4Lock[i] = 1;

			    hitCount++;

			    hitPending = 1;

			}

		    }

		    // Docked sprites use the orientation their pair required, 12 or 6, with the same blink
		    // as level 1.
		    if (formation4Hit[i] == true) {

			if (i >= 1 && i <= 2) {

			    formation4Timer[i]++;

			    if (formation4Timer[i] % 2 == 0 &&

					formation4Timer[i] < 10)

				g.drawImage(bluePlanes[12], formationX +

				formation4Draw[i][0], formationY +

				formation4Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation4Timer[i] > 10)

				g.drawImage(bluePlanes[12], formationX +

				formation4Draw[i][0], formationY +

				formation4Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i >= 3 && i <= 4) {

			    formation4Timer[i]++;

			    if (formation4Timer[i] % 2 == 0 &&

					formation4Timer[i] < 10)

				g.drawImage(bluePlanes[6], formationX +

				formation4Draw[i][0], formationY +

				formation4Draw[i][1], Graphics.LEFT | Graphics.TOP);

			    if (formation4Timer[i] > 10)

				g.drawImage(bluePlanes[6], formationX +

				formation4Draw[i][0], formationY +

				formation4Draw[i][1], Graphics.LEFT | Graphics.TOP);

			}

			// The level ends once four divers are docked and the slot being checked has been
			// docked more than 25 frames; a slot that docked earlier can meet this on the frame
			// the fourth docks.
			if (hitCount >= 4 && formation4Timer[i] > 25)

			    endState = 2;

		    }

		}

		// Draws the free diver while any of the four slots is open.
		for (int i = 1; i <= 4; i++) {

		    if (formation4Hit[i] == false)

			g.drawImage(bluePlanes[selector], planeDrawX,

			planeDrawY, Graphics.LEFT | Graphics.TOP);

		}

	    } else if (level == 5) {

		formationImages[2] = null;

		formationImages[3] = null;

		formationImages[4] = null;

		formationImages[1] = null;

		formationImages[6] = null;

		formationImages[7] = null;

		formationImages[8] = null;

		formationImages[9] = null;

		formationImages[10] = null;

		// Level 5: two rows of five, the top row needing orientation 9 and the bottom row
		// orientation 1.
		formationOffsetX = 34;

		formationOffsetY = 155;

		try {

		    if (formationImages[5] == null)

			formationImages[5] = Image

			    .createImage("/formation5.png");

		} catch (Exception e) {

		}

		g.drawImage(formationImages[5], formationX, formationY,

					Graphics.LEFT | Graphics.TOP);

		for (int i = 1; i <= 10; i++) {

		    if (formation5Hit[i] == false &&

					formation5Lock[i] == 0) {

			if (i >= 1 && i <= 5 && selector == 9) {

			    // Flatter boxes: a 14x10 target shifted 2 pixels left only, against a 10x6 diver
			    // box.
			    formation5Hit[i] = collides(formationX +

				formation5Box[i][0] - 2,

				formationY + formation5Box[i][1], 14, 10,

				planeDrawX + formation5Offset[i][0] - 2,

				planeDrawY + formation5Offset[i][1],

					10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[9], formationX +

				formation5Box[i][0], formationY +

				formation5Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i >= 6 && i <= 10 &&

					selector == 1) {

			    formation5Hit[i] = collides(formationX +

				formation5Box[i][0] - 2,

				formationY + formation5Box[i][1], 14, 10,

				planeDrawX + formation5Offset[i][0] - 2,

				planeDrawY + formation5Offset[i][1],

					10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[1], formationX +

				formation5Box[i][0], formationY +

				formation5Box[i][1], Graphics.LEFT | Graphics.TOP);

			}

			if (formation5Hit[i] == true) {

			    formation5Lock[i] = 1;

			    hitCount++;

			    hitPending = 1;

			}

		    }

		    if (formation5Hit[i] == true) {

			if (i >= 1 && i <= 5) {

			    formation5Timer[i]++;

			    if (formation5Timer[i] % 2 == 0 &&

					formation5Timer[i] < 10)

				g.drawImage(bluePlanes[9], formationX +

				formation5Draw[i][0], formationY +

				formation5Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation5Timer[i] > 10)

				g.drawImage(bluePlanes[9], formationX +

				formation5Draw[i][0], formationY +

				formation5Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i >= 6 && i <= 10) {

			    formation5Timer[i]++;

			    if (formation5Timer[i] % 2 == 0 &&

					formation5Timer[i] < 10)

				g.drawImage(bluePlanes[1], formationX +

				formation5Draw[i][0], formationY +

				formation5Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation5Timer[i] > 10)

				g.drawImage(bluePlanes[1], formationX +

				formation5Draw[i][0], formationY +

				formation5Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			// All ten docked ends the level.
			if (hitCount >= 10)

			    endState = 2;

		    }

		}

		for (int i = 1; i <= 10; i++) {

		    if (formation5Hit[i] == false)

			g.drawImage(bluePlanes[selector], planeDrawX,

			  planeDrawY, Graphics.LEFT | Graphics.TOP);

		}

	    } else if (level == 6 || level == 8) {

		// level 8 reuses the level 6 formation with its rows shifted
		if ((level == 8) == (formation8Done == 0)) {

		    // the shift edits the shared level 6 tables in place; formation8Done tells that they are
		    // shifted, so level 8 shifts them once and level 6 shifts them back
		    int shift = level == 8 ? 20 : -20;

		    // Worked through: on level 8 with formation8Done 0, slots 1 to 4 move right by 20 and
		    // slots 5 to 8 left by 20, and the flag becomes 1; on level 6 with the flag at 1, the
		    // -20 shift restores the tables and the flag returns to 0. Any other pairing leaves
		    // the tables alone.
		    for (int i = 1; i <= 8; i++) {

			if (i >= 1 && i <= 4) {

			    formation6Box[i][0] = formation6Box[i][0] + shift;

			    formation6Draw[i][0] = formation6Draw[i][0] + shift;

			} else if (i >= 5 && i <= 8) {

			    formation6Box[i][0] = formation6Box[i][0] - shift;

			    formation6Draw[i][0] = formation6Draw[i][0] - shift;

			}

		    }

		    formation8Done = 1 - formation8Done;

		}

		formationImages[2] = null;

		formationImages[3] = null;

		formationImages[4] = null;

		formationImages[5] = null;

		formationImages[1] = null;

		formationImages[7] = null;

		formationImages[8] = null;

		formationImages[9] = null;

		formationImages[10] = null;

		// Levels 6 and 8 share the picture, anchor and targets apart from that shift.
		formationOffsetX = 108;

		formationOffsetY = 150;

		try {

		    if (formationImages[6] == null)

			formationImages[6] = Image

			    .createImage("/formation6.png");

		} catch (Exception e) {

		}

		g.drawImage(formationImages[6], formationX, formationY,

					Graphics.LEFT | Graphics.TOP);

		for (int i = 1; i <= 8; i++) {

		    if (formation6Hit[i] == false &&

					formation6Lock[i] == 0) {

			// Top row needs orientation 9 and bottom row orientation 1, with the same flat boxes
			// as level 5.
			if (i >= 1 && i <= 4 && selector == 9) {

			    formation6Hit[i] = collides(formationX +

				formation6Box[i][0] - 2,

				formationY + formation6Box[i][1], 14, 10,

				planeDrawX + formation6Offset[i][0] - 2,

				    planeDrawY + formation6Offset[i][1],

				    10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[9], formationX +

				formation6Box[i][0], formationY +

				formation6Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i >= 5 && i <= 8 && selector == 1) {

			    formation6Hit[i] = collides(formationX +

				formation6Box[i][0] - 2,

				formationY + formation6Box[i][1], 14,

				10,

				planeDrawX + formation6Offset[i][0] - 2,

				planeDrawY + formation6Offset[i][1],

					10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[1], formationX +

				formation6Box[i][0], formationY +

				formation6Box[i][1], Graphics.LEFT | Graphics.TOP);

			}

			if (formation6Hit[i] == true) {

			    formation6Lock[i] = 1;

			    hitCount++;

			    hitPending = 1;

			}

		    }

		    if (formation6Hit[i] == true) {

			if (i >= 1 && i <= 4) {

			    formation6Timer[i]++;

			    if (formation6Timer[i] % 2 == 0 &&

					formation6Timer[i] < 10)

				g.drawImage(bluePlanes[9], formationX +

				formation6Draw[i][0], formationY +

				formation6Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation6Timer[i] > 10)

				g.drawImage(bluePlanes[9], formationX +

				formation6Draw[i][0], formationY +

				formation6Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i >= 5 && i <= 8) {

			    formation6Timer[i]++;

			    if (formation6Timer[i] % 2 == 0 &&

					formation6Timer[i] < 10)

				g.drawImage(bluePlanes[1], formationX +

				formation6Draw[i][0], formationY +

				formation6Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation6Timer[i] > 10)

				g.drawImage(bluePlanes[1], formationX +

				formation6Draw[i][0], formationY +

				formation6Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			// Eight dockings end the level.
			if (hitCount >= 8) {

			    endState = 2;

			}

		    }

		}

		for (int i = 1; i <= 8; i++) {

		    if (formation6Hit[i] == false)

			g.drawImage(bluePlanes[selector], planeDrawX,

			planeDrawY, Graphics.LEFT | Graphics.TOP);

		}

	    } else if (level == 7) {

		formationImages[2] = null;

		formationImages[3] = null;

		formationImages[4] = null;

		formationImages[5] = null;

		formationImages[6] = null;

		formationImages[1] = null;

		formationImages[8] = null;

		formationImages[9] = null;

		formationImages[10] = null;

		// Level 7: top row needs orientation 6, bottom row orientation 4.
		formationOffsetX = 108;

		formationOffsetY = 116;

		try {

		    if (formationImages[7] == null)

			formationImages[7] = Image

			    .createImage("/formation7.png");

		} catch (Exception e) {

		}

		g.drawImage(formationImages[7], formationX, formationY,

					Graphics.LEFT | Graphics.TOP);

		for (int i = 1; i <= 8; i++) {

		    if (formation7Hit[i] == false &&

					formation7Lock[i] == 0) {

			if (i >= 1 && i <= 4 && selector == 6) {

			    // Here the target box is 12x12 shifted 1 pixel up and left, and the diver box 8x8
			    // shifted 1 pixel left.
			    formation7Hit[i] = collides(formationX +

				formation7Box[i][0] - 1,

				formationY +

				formation7Box[i][1] - 1, 12, 12,

				planeDrawX +

				formation7Offset[i][0] - 1,

				planeDrawY + formation7Offset[i][1], 8, 8);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[6], formationX +

				formation7Box[i][0], formationY +

				formation7Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i >= 5 && i <= 8 && selector == 4) {

			    formation7Hit[i] = collides(formationX +

				formation7Box[i][0] - 1,

				formationY +

				formation7Box[i][1] - 1, 12, 12,

				planeDrawX +

				formation7Offset[i][0] - 1,

				planeDrawY + formation7Offset[i][1], 8, 8);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[4], formationX +

				formation7Box[i][0], formationY +

				formation7Box[i][1], Graphics.LEFT | Graphics.TOP);

			}

			if (formation7Hit[i] == true) {

			    formation7Lock[i] = 1;

			    hitCount++;

			    hitPending = 1;

			}

		    }

		    if (formation7Hit[i] == true) {

			if (i >= 1 && i <= 4) {

			    formation7Timer[i]++;

			    if (formation7Timer[i] % 2 == 0 &&

					formation7Timer[i] < 10)

				g.drawImage(bluePlanes[6], formationX +

				formation7Draw[i][0], formationY +

				formation7Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation7Timer[i] > 10)

				g.drawImage(bluePlanes[6], formationX +

				formation7Draw[i][0], formationY +

				formation7Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i >= 5 && i <= 8) {

			    formation7Timer[i]++;

			    if (formation7Timer[i] % 2 == 0 &&

					formation7Timer[i] < 10)

				g.drawImage(bluePlanes[4], formationX +

				formation7Draw[i][0], formationY +

				formation7Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation7Timer[i] > 10)

				g.drawImage(bluePlanes[4], formationX +

				formation7Draw[i][0], formationY +

				formation7Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			// Eight dockings end the level.
			if (hitCount >= 8)

			    endState = 2;

		    }

		}

		for (int i = 1; i <= 8; i++) {

		    if (formation7Hit[i] == false)

			g.drawImage(bluePlanes[selector], planeDrawX,

			  planeDrawY, Graphics.LEFT | Graphics.TOP);

		}

	    } else if (level == 9) {

		// Level 9: eight slots needing six different orientations, listed with formation9Box.
		formationOffsetX = 94;

		formationOffsetY = 84;

		formationImages[2] = null;

		formationImages[3] = null;

		formationImages[4] = null;

		formationImages[5] = null;

		formationImages[6] = null;

		formationImages[7] = null;

		formationImages[8] = null;

		formationImages[1] = null;

		formationImages[10] = null;

		try {

		    if (formationImages[9] == null)

			formationImages[9] = Image

			    .createImage("/formation9.png");

		} catch (Exception e) {

		}

		g.drawImage(formationImages[9], formationX, formationY,

					Graphics.LEFT | Graphics.TOP);

		for (int i = 1; i <= 8; i++) {

		    if (formation9Hit[i] == false &&

					formation9Lock[i] == 0) {

			// Each slot or pair is tested with the flat 14x10 and 10x6 boxes while the diver holds
			// that slot's orientation.
			if (i == 1 && selector == 7) {

			    formation9Hit[i] = collides(formationX +

				formation9Box[i][0] - 2,

				formationY + formation9Box[i][1], 14, 10,

				planeDrawX + formation9Offset[i][0] - 2,

				planeDrawY + formation9Offset[i][1],

					10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[7], formationX +

				formation9Box[i][0], formationY +

				formation9Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i >= 2 && i <= 3 && selector == 9) {

			    formation9Hit[i] = collides(formationX +

				formation9Box[i][0] - 2,

				formationY + formation9Box[i][1], 14, 10,

				planeDrawX +

				formation9Offset[i][0] - 2,

				planeDrawY + formation9Offset[i][1], 10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[9], formationX +

				formation9Box[i][0], formationY +

				formation9Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i == 4 && selector == 11) {

			    formation9Hit[i] = collides(formationX +

				formation9Box[i][0] - 2,

				formationY + formation9Box[i][1],

				14, 10,

				planeDrawX + formation9Offset[i][0] - 2,

				planeDrawY + formation9Offset[i][1], 10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[11], formationX +

				formation9Box[i][0], formationY +

				formation9Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i == 5 && selector == 3) {

			    formation9Hit[i] = collides(formationX +

				formation9Box[i][0] - 2,

				formationY + formation9Box[i][1], 14,

				10, planeDrawX +

				formation9Offset[i][0] - 2,

				planeDrawY + formation9Offset[i][1], 10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[3], formationX +

				formation9Box[i][0], formationY +

				formation9Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i >= 6 && i <= 7 && selector == 1) {

			    formation9Hit[i] = collides(formationX +

				formation9Box[i][0] - 2,

				formationY + formation9Box[i][1], 14,

				10,

				planeDrawX + formation9Offset[i][0] - 2,

				planeDrawY + formation9Offset[i][1], 10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[1], formationX +

				formation9Box[i][0], formationY +

				formation9Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i == 8 && selector == 15) {

			    formation9Hit[i] = collides(formationX +

				formation9Box[i][0] - 2,

				formationY + formation9Box[i][1], 14, 10,

				planeDrawX + formation9Offset[i][0] - 2,

				planeDrawY + formation9Offset[i][1], 10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[15], formationX +

				formation9Box[i][0], formationY +

				formation9Box[i][1], Graphics.LEFT | Graphics.TOP);

			}

			if (formation9Hit[i] == true) {

			    formation6Lock[i] = 1;

			    hitCount++;

			    hitPending = 1;

			}

		    }

		    // Each docked slot blinks with the sprite of the orientation it required.
		    if (formation9Hit[i] == true) {

			if (i == 1) {

			    formation9Timer[i]++;

			    if (formation9Timer[i] % 2 == 0 &&

					formation9Timer[i] < 10)

				g.drawImage(bluePlanes[7], formationX +

				 formation9Draw[i][0], formationY +

				 formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation9Timer[i] > 10)

				g.drawImage(bluePlanes[7], formationX +

				 formation9Draw[i][0], formationY +

				 formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i >= 2 && i <= 3) {

			    formation9Timer[i]++;

			    if (formation9Timer[i] % 2 == 0 &&

					formation9Timer[i] < 10)

				g.drawImage(bluePlanes[9], formationX +

				 formation9Draw[i][0], formationY +

				 formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation9Timer[i] > 10)

				g.drawImage(bluePlanes[9], formationX +

				 formation9Draw[i][0], formationY +

				 formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i == 4) {

			    formation9Timer[i]++;

			    if (formation9Timer[i] % 2 == 0 &&

					formation9Timer[i] < 10)

				g.drawImage(bluePlanes[11], formationX +

				formation9Draw[i][0], formationY +

				formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation9Timer[i] > 10)

				g.drawImage(bluePlanes[11], formationX +

				formation9Draw[i][0], formationY +

				formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i == 5) {

			    formation9Timer[i]++;

			    if (formation9Timer[i] % 2 == 0 &&

					formation9Timer[i] < 10)

				g.drawImage(bluePlanes[3], formationX +

				 formation9Draw[i][0], formationY +

				 formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation9Timer[i] > 10)

				g.drawImage(bluePlanes[3], formationX +

				 formation9Draw[i][0], formationY +

				 formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i >= 6 && i <= 7) {

			    formation9Timer[i]++;

			    if (formation9Timer[i] % 2 == 0 &&

					formation9Timer[i] < 10)

				g.drawImage(bluePlanes[1], formationX +

				formation9Draw[i][0], formationY +

				formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation9Timer[i] > 10)

				g.drawImage(bluePlanes[1], formationX +

				formation9Draw[i][0], formationY +

				formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i == 8) {

			    formation9Timer[i]++;

			    if (formation9Timer[i] % 2 == 0 &&

					formation9Timer[i] < 10)

				g.drawImage(bluePlanes[15], formationX +

				 formation9Draw[i][0], formationY +

				 formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation9Timer[i] > 10)

				g.drawImage(bluePlanes[15], formationX +

				 formation9Draw[i][0], formationY +

				 formation9Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			// Eight dockings end the level.
			if (hitCount >= 8) {

			    endState = 2;

			}

		    }

		}

		for (int i = 1; i <= 8; i++) {

		    if (formation9Hit[i] == false)

			g.drawImage(bluePlanes[selector], planeDrawX,

			  planeDrawY, Graphics.LEFT | Graphics.TOP);

		}

	    } else if (level == 10) {

		// Level 10: five slots; 1 and 2 need orientation 9, 3 needs 13, 4 and 5 need 5.
		formationOffsetX = 98;

		formationOffsetY = 74;

		formationImages[2] = null;

		formationImages[3] = null;

		formationImages[4] = null;

		formationImages[5] = null;

		formationImages[6] = null;

		formationImages[7] = null;

		formationImages[8] = null;

		formationImages[9] = null;

		formationImages[1] = null;

		try {

		    if (formationImages[10] == null)

			formationImages[10] = Image

			    .createImage("/formation10.png");

		} catch (Exception e) {

		}

		g.drawImage(formationImages[10], formationX, formationY,

					Graphics.LEFT | Graphics.TOP);

		for (int i = 1; i <= 5; i++) {

		    if (formation10Hit[i] == false &&

					formation10Lock[i] == 0) {

			// The same flat boxes as level 5, tested while the diver holds the slot's orientation.
			if (i >= 1 && i <= 2 && selector == 9) {

			    formation10Hit[i] = collides(formationX +

				formation10Box[i][0] - 2,

				formationY + formation10Box[i][1], 14, 10,

				planeDrawX +

				formation10Offset[i][0] - 2,

				planeDrawY +

				formation10Offset[i][1], 10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[9], formationX +

				formation10Box[i][0], formationY +

				formation10Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i == 3 && selector == 13) {

			    formation10Hit[i] = collides(formationX +

				formation10Box[i][0] - 2,

				formationY + formation10Box[i][1], 14, 10,

				planeDrawX +

				formation10Offset[i][0] - 2,

				planeDrawY +

				formation10Offset[i][1], 10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[13], formationX +

				formation10Box[i][0], formationY +

				formation10Box[i][1], Graphics.LEFT | Graphics.TOP);

			} else if (i >= 4 && i <= 5 &&

					selector == 5) {

			    formation10Hit[i] = collides(formationX +

				formation10Box[i][0] - 2,

				formationY + formation10Box[i][1], 14, 10,

				planeDrawX +

				formation10Offset[i][0] - 2,

				planeDrawY +

				formation10Offset[i][1], 10, 6);

			    if (frameCount % 5 == 0)

				g.drawImage(arrowImages[5], formationX +

				formation10Box[i][0], formationY +

				formation10Box[i][1], Graphics.LEFT | Graphics.TOP);

			}

			if (formation10Hit[i] == true) {

			    formation10Lock[i] = 1;

			    hitCount++;

			    hitPending = 1;

			}

		    }

		    if (formation10Hit[i] == true) {

			if (i >= 1 && i <= 2) {

			    formation10Timer[i]++;

			    if (formation10Timer[i] % 2 == 0 &&

					formation10Timer[i] < 10)

				g.drawImage(bluePlanes[9], formationX +

				 formation10Draw[i][0], formationY +

				 formation10Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation10Timer[i] > 10)

				g.drawImage(bluePlanes[9], formationX +

				 formation10Draw[i][0], formationY +

				 formation10Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i == 3) {

			    formation10Timer[i]++;

			    if (formation10Timer[i] % 2 == 0 &&

					formation10Timer[i] < 10)

				g.drawImage(bluePlanes[13], formationX +

				formation10Draw[i][0], formationY +

				formation10Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation10Timer[i] > 10)

				g.drawImage(bluePlanes[13], formationX +

				formation10Draw[i][0], formationY +

				formation10Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			if (i >= 4 && i <= 5) {

			    formation10Timer[i]++;

			    if (formation10Timer[i] % 2 == 0 &&

					formation10Timer[i] < 10)

				g.drawImage(bluePlanes[5], formationX +

				 formation10Draw[i][0], formationY +

				 formation10Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			    if (formation10Timer[i] > 10)

				g.drawImage(bluePlanes[5], formationX +

				 formation10Draw[i][0], formationY +

				 formation10Draw[i][1],

					Graphics.LEFT | Graphics.TOP);

			}

			// Five dockings end the level.
			if (hitCount >= 5)

			    endState = 2;

		    }

		}

		for (int i = 1; i <= 5; i++) {

		    if (formation10Hit[i] == false)

			g.drawImage(bluePlanes[selector], planeDrawX,

			  planeDrawY, Graphics.LEFT | Graphics.TOP);

		}

	    }

	    // after a diver docks, the next one enters from a random side
	    if (hitPending == 1) {

		// nextInt() % 4 lies in -3..3, so Math.abs gives 0 to 3. Each case pairs an orientation,
		// heading and start point: 0 falls from the top (9, heading 5), 1 rises from below (1,
		// heading 1), 2 enters from the left (5, heading 3), 3 from the right (13, heading 7).
		choice = Math.abs(random.nextInt() % 4);

		if (choice == 0) {

		    selector = 9;

		    moveState = 5;

		    planeX = screenWidth / 2;

		    planeY = -40;

		} else if (choice == 1) {

		    selector = 1;

		    moveState = 1;

		    planeX = screenWidth / 2 + 20;

		    planeY = 250;

		} else if (choice == 2) {

		    selector = 5;

		    moveState = 3;

		    planeX = -30;

		    planeY = screenHeight / 2 - 10;

		} else if (choice == 3) {

		    selector = 13;

		    moveState = 7;

		    planeX = screenWidth;

		    planeY = screenHeight / 2 - 10;

		}

		hitPending = 0;

	    }

	    // Only index 0 is handled: it moves 4 pixels per frame in every phase and, past 250,
	    // respawns at x -475..-125 and y 0..219 unless the dive is within 300 frames of its end.
	    // It ignores the pan and the background scroll.
	    for (int i = 0; i < 1; i++) {

		if (sideCloudX[i] <= 250)

		    sideCloudX[i] += 4;

		else if (sideCloudX[i] > 250 && frameCount < endFrame - 300) {

		    sideCloudX[i] = -Math.abs(random.nextInt() % 176 + 300);

		    sideCloudY[i] = Math.abs(random.nextInt() % 180 + 40);

		}

		g.drawImage(cloudImage, sideCloudX[i], sideCloudY[i],

					Graphics.LEFT | Graphics.TOP);

	    }

	    g.drawImage(altimeterImage, 0, 149, Graphics.LEFT | Graphics.TOP);

	    // Green light for most of the dive, blinking in the last 300 frames with red on every
	    // third frame, red from endFrame on. On levels 1 and 2: green to 1499, blinking from 1500
	    // to 1799, red from 1800.
	    if (frameCount < endFrame - 300) {

		g.drawImage(greenLight, 49, 194, Graphics.LEFT | Graphics.TOP);

	    } else if (frameCount < endFrame && frameCount % 3 != 0) {

		g.drawImage(greenLight, 49, 194,

					Graphics.LEFT | Graphics.TOP);

	    } else {

		g.drawImage(redLight, 49, 194,

					Graphics.LEFT | Graphics.TOP);

	    }

	    // The hand advances one of 40 steps every other counted frame, one lap per 80 frames, and
	    // stops once timerExpired is set; during the pan frameCount stays 1, so it waits too.
	    if (frameCount % 2 == 0 && timerExpired == 0)

		sweepIndex++;

	    if (sweepIndex > 39)

		sweepIndex = 0;

	    if (frameCount > endFrame || levelDone == 1)

		timerExpired = 1;

	    g.drawImage(timerImage, 10, 173, Graphics.LEFT | Graphics.TOP);

	    // Drains 10 points per free-play frame on levels 1 and 2 and 7 on later levels, up to
	    // endFrame. A dive that runs out loses 1800 x 10 or 2500 x 7, leaving 2000 or 2500;
	    // finishing earlier keeps more.
	    if (levelDone == 0 && frameCount <= endFrame) {

		if (phase == 0 && level <= 2)

		    remainingPoints -= 10;

		else if (phase == 0 && level > 2)

		    remainingPoints -= 7;

	    }

	    TextRenderer.drawText(g, "" + remainingPoints, 32, 175, Graphics.TOP | Graphics.LEFT, 0,

						TextRenderer.smallFont);

	    // Resets the clip to the whole screen before the timer hand is drawn.
	    g.setClip(0, 0, screenWidth, screenHeight);

	    g.setColor(255, 255, 255);

	    g.drawLine(28, 179, sweepPoints[sweepIndex][0],

					sweepPoints[sweepIndex][1]);

	    g.setColor(255, 0, 0);

	    // Failure: the message screen is drawn every frame, unlockedLevel is raised to at least
	    // this level and saved, and the music is stopped; an exception from stopping is printed
	    // and ignored.
	    if (endState == 1) {

		drawFailure(g);

		if (ScoreStore.unlockedLevel < level)

		    ScoreStore.unlockedLevel = level;

		ScoreStore.save();

		try {

		    midlet.introSound.stop();

		} catch (Exception e) {

		    System.out.println("Exception in Playing Intro Sound "

					+ e);

		}

	    } else if (endState == 2) {

		// Success: drawLevelEnd stores the score, draws the medal or the scorecard and sets
		// levelDone.
		drawLevelEnd(g);

		try {

		    midlet.introSound.stop();

		} catch (Exception e) {

		    System.out.println("Exception in Playing Intro Sound "

					+ e);

		}

	    }

	    // The scorecard, once requested, is drawn over whatever the end screen drew.
	    if (showScorecard == 1)

		drawScorecard(g);

	} else if (!paused && screenState == 1) {

	    // The shared menu pictures are dropped on each menu frame; the level list reloads them,
	    // and the preview drops them again and loads the backgrounds instead.
	    midlet.menuCanvas.menuBackgroundImage = null;

	    midlet.menuCanvas.menuTitleImage = null;

	    if (menuState == 0) {

		try {

		    if (midlet.menuCanvas.menuBackgroundImage == null)

			midlet.menuCanvas.menuBackgroundImage = Image.createImage("/menu.png");

		    if (midlet.menuCanvas.menuTitleImage == null)

			midlet.menuCanvas.menuTitleImage = Image.createImage("/menu_title.png");

		} catch (Exception e) {

		}

		g.drawImage(midlet.menuCanvas.menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);

		// Ten rows 18 pixels apart: a button, its title, and the selection arrow beside the
		// current level.
		for (int i = 1; i <= 10; i++) {

		    g.drawImage(midlet.menuCanvas.buttonImage, 27, 20 + i * 18 - 23,

					Graphics.LEFT | Graphics.TOP);

		    TextRenderer.drawText(g, levelTitles[i], 30, 20 + i * 18 - 18,

					0, 0, TextRenderer.smallFont);

		    g.setClip(0, 0, screenWidth, screenHeight);

		    if (i == level)

			g.drawImage(midlet.menuCanvas.selectArrowImage, 3, 20 + i * 18 - 25,

					Graphics.LEFT | Graphics.TOP);

		}

		// Lock lockedLevel is drawn at the top of row lockedLevel + 1, so with unlockedLevel 3
		// rows 4 to 10 show a lock.
		for (int lockedLevel = ScoreStore.unlockedLevel; lockedLevel < 10; lockedLevel++) {

		    g.drawImage(lockImage, 15, 20 + lockedLevel * 18 - 5,

				Graphics.LEFT | Graphics.TOP);

		}

	    } else if (menuState == 1) {

		midlet.menuCanvas.menuBackgroundImage = null;

		midlet.menuCanvas.menuTitleImage = null;

		try {

		    if (bgImages[1] == null)

			bgImages[1] = Image.createImage("/bg1.png");

		    if (bgImages[2] == null)

			bgImages[2] = Image.createImage("/bg2.png");

		} catch (Exception e) {

		}

		// Preview background; levels 5 and 10 scroll it with their panning formation, the rest
		// stay still, and a second row of tiles 208 lower covers the bottom.
		if (level == 5) {

		    g.drawImage(bgImages[1], 0 + scrollBgX, 0,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bgImages[2], 176 + scrollBgX, 0,

					Graphics.LEFT | Graphics.TOP);

		} else if (level == 10) {

		    g.drawImage(bgImages[1], 0, 0 + scrollBgY,

				Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bgImages[1], 0, 208 + scrollBgY,

				Graphics.LEFT | Graphics.TOP);

		} else {

		    g.drawImage(bgImages[1], 0, 0, Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bgImages[2], 176, 0, Graphics.LEFT | Graphics.TOP);

		}

		g.drawImage(bgImages[1], 0, 208, Graphics.LEFT | Graphics.TOP);

		g.drawImage(bgImages[2], 176, 208, Graphics.LEFT | Graphics.TOP);

		// Fixed cloud layout; the preview does not move its clouds.
		g.drawImage(cloudImage, 0, 0, Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, screenWidth / 2, 40,

					Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, 30, screenHeight / 2,

					Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, -20, screenHeight - 70,

					Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, 191, 18, Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, 167, 64, Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, 214, 112, Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, 148, 273, Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, 123, 326, Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, 0, 248, Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, 23, 172, Graphics.LEFT | Graphics.TOP);

		g.drawImage(cloudImage, 105, 216, Graphics.LEFT | Graphics.TOP);

		// Each preview draws a title box of three nested rectangles, the formation, the divers in
		// their docked places and the formation's name.
		if (level == 1) {

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -5, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -4, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -2, 148, 39);

		    formationImages[2] = null;

		    formationImages[3] = null;

		    formationImages[4] = null;

		    formationImages[5] = null;

		    formationImages[6] = null;

		    formationImages[7] = null;

		    formationImages[8] = null;

		    formationImages[9] = null;

		    formationImages[10] = null;

		    try {

			if (formationImages[1] == null)

			    formationImages[1] = Image

				.createImage("/formation1.png");

		    } catch (Exception e) {

		    }

		    g.drawImage(formationImages[1], 50, 70, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[12], 90, 76, Graphics.LEFT

					| Graphics.TOP);

		    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "Simple 4-way", screenWidth / 2 - 2,

			15, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

		} else if (level == 2) {

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -5, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -4, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -2, 148, 39);

		    formationImages[1] = null;

		    formationImages[3] = null;

		    formationImages[4] = null;

		    formationImages[5] = null;

		    formationImages[6] = null;

		    formationImages[7] = null;

		    formationImages[8] = null;

		    formationImages[9] = null;

		    formationImages[10] = null;

		    try {

			if (formationImages[2] == null)

			    formationImages[2] = Image

				.createImage("/formation2.png");

		    } catch (Exception e) {

		    }

		    g.drawImage(formationImages[2], 55, 105, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[12], 83, 86, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[7], 69, 63, Graphics.LEFT

					| Graphics.TOP);

		    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "Zig Zag", screenWidth / 2 - 2, 7, Graphics.TOP | Graphics.LEFT,

				   0, TextRenderer.largeFont);

		    TextRenderer.drawText(g, "Marquie Block", screenWidth / 2 - 2,

				    22, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

		} else if (level == 3) {

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -15, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -14, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -12, 148, 39);

		    formationImages[2] = null;

		    formationImages[1] = null;

		    formationImages[4] = null;

		    formationImages[5] = null;

		    formationImages[6] = null;

		    formationImages[7] = null;

		    formationImages[8] = null;

		    formationImages[9] = null;

		    formationImages[10] = null;

		    try {

			if (formationImages[3] == null)

			    formationImages[3] = Image

				.createImage("/formation3.png");

		    } catch (Exception e) {

		    }

		    g.drawImage(formationImages[3], 33, 60, Graphics.LEFT

					| Graphics.TOP);

		    // The eight docked divers use the even orientations 2 to 16, matching the slots level
		    // 3 accepts.
		    g.drawImage(bluePlanes[10], 90, 32, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[12], 127, 63, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[14], 126, 127, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[16], 90, 158, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[2], 43, 159, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[4], 7, 130, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[6], 8, 64, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[8], 43, 31, Graphics.LEFT

					| Graphics.TOP);

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "Snowflake", screenWidth / 2 - 2, 2, Graphics.TOP | Graphics.LEFT,

				   0, TextRenderer.largeFont);

		    TextRenderer.drawText(g, "In-out Block", screenWidth / 2 - 2,

				   14, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

		} else if (level == 4) {

		    teamImage = null;

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -5, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -4, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -2, 148, 39);

		    formationImages[2] = null;

		    formationImages[3] = null;

		    formationImages[1] = null;

		    formationImages[5] = null;

		    formationImages[6] = null;

		    formationImages[7] = null;

		    formationImages[8] = null;

		    formationImages[9] = null;

		    formationImages[10] = null;

		    try {

			if (formationImages[4] == null)

			    formationImages[4] = Image

				.createImage("/formation4.png");

		    } catch (Exception e) {

		    }

		    g.drawImage(formationImages[4], 30, 72, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[12], 40, 52, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[12], 99, 120, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[6], 39, 120, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[6], 94, 52, Graphics.LEFT

					| Graphics.TOP);

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "Compass", screenWidth / 2 - 2, 15,

				Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

		} else if (level == 5) {

		    // the wide preview pans left and right
		    if (scrollBgX >= -170 && scrollBgDirX == 0)

			scrollBgX -= 4;

		    else if (scrollBgX < -170)

			scrollBgDirX = 1;

		    // Worked through: moving left the offset goes 0, -4, ... -172; at -172 the direction
		    // flips and the same frame steps back; moving right it reaches 4, flips, and the next
		    // frame returns to 0. It swings between -172 and 4.
		    if (scrollBgX <= 0 && scrollBgDirX == 1)

			scrollBgX += 4;

		    else if (scrollBgX > 0)

			scrollBgDirX = 0;

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -5, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -4, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -2, 148, 39);

		    formationImages[2] = null;

		    formationImages[3] = null;

		    formationImages[4] = null;

		    formationImages[1] = null;

		    formationImages[6] = null;

		    formationImages[7] = null;

		    formationImages[8] = null;

		    formationImages[9] = null;

		    formationImages[10] = null;

		    try {

			if (formationImages[5] == null)

			    formationImages[5] = Image

				.createImage("/formation5.png");

		    } catch (Exception e) {

		    }

		    // The formation and all ten divers move with scrollBgX so the full width can be seen.
		    g.drawImage(formationImages[5], 34 + scrollBgX, 92,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[9], 57 + scrollBgX, 54,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[9], 106 + scrollBgX, 112,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[9], 155 + scrollBgX, 56,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[9], 204 + scrollBgX, 112,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[9], 252 + scrollBgX, 56,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[1], 56 + scrollBgX, 114,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[1], 105 + scrollBgX, 57,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[1], 154 + scrollBgX, 114,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[1], 204 + scrollBgX, 57,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[1], 252 + scrollBgX, 114,

					Graphics.LEFT | Graphics.TOP);

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "Penta Bipole", screenWidth / 2, 7, Graphics.TOP | Graphics.LEFT,

				   0, TextRenderer.largeFont);

		    TextRenderer.drawText(g, "16-way", screenWidth / 2, 22, Graphics.TOP | Graphics.LEFT, 0,

				    TextRenderer.largeFont);

		} else if (level == 6) {

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -13, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -12, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -10, 148, 39);

		    formationImages[2] = null;

		    formationImages[3] = null;

		    formationImages[4] = null;

		    formationImages[5] = null;

		    formationImages[1] = null;

		    formationImages[7] = null;

		    formationImages[8] = null;

		    formationImages[9] = null;

		    formationImages[10] = null;

		    try {

			if (formationImages[6] == null)

			    formationImages[6] = Image

				.createImage("/formation6.png");

		    } catch (Exception e) {

		    }

		    // The top row shows orientation 9 and the bottom row orientation 1, as the dive
		    // requires.
		    g.drawImage(formationImages[6], 21, 68, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], -5, 35, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], 34, 35, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], 70, 35, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], 108, 35, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 33, 135, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 69, 135, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 108, 135, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 145, 135, Graphics.LEFT

					| Graphics.TOP);

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "16-way", screenWidth / 2, 10, Graphics.TOP | Graphics.LEFT, 0,

				    TextRenderer.largeFont);

		} else if (level == 7) {

		    formationImages[2] = null;

		    formationImages[3] = null;

		    formationImages[4] = null;

		    formationImages[5] = null;

		    formationImages[6] = null;

		    formationImages[1] = null;

		    formationImages[8] = null;

		    formationImages[9] = null;

		    formationImages[10] = null;

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -5, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -4, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -2, 148, 39);

		    try {

			if (formationImages[7] == null)

			    formationImages[7] = Image

				.createImage("/formation7.png");

		    } catch (Exception e) {

		    }

		    g.drawImage(formationImages[7], 11, 85, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[6], 11, 52, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[6], 48, 52, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[6], 83, 52, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[6], 120, 52, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[4], 11, 149, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[4], 48, 149, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[4], 83, 149, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[4], 120, 149, Graphics.LEFT

					| Graphics.TOP);

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "Zipper-Opals", screenWidth / 2, 7, Graphics.TOP | Graphics.LEFT,

				   0, TextRenderer.largeFont);

		    TextRenderer.drawText(g, "16-way", screenWidth / 2, 22, Graphics.TOP | Graphics.LEFT, 0,

				    TextRenderer.largeFont);

		} else if (level == 8) {

		    formationImages[2] = null;

		    formationImages[3] = null;

		    formationImages[4] = null;

		    formationImages[5] = null;

		    formationImages[1] = null;

		    formationImages[7] = null;

		    formationImages[8] = null;

		    formationImages[9] = null;

		    formationImages[10] = null;

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -5, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -4, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -2, 148, 39);

		    try {

			if (formationImages[6] == null)

			    formationImages[6] = Image

				.createImage("/formation6.png");

		    } catch (Exception e) {

		    }

		    // Level 8 draws the level 6 picture with its divers placed wider apart, matching the
		    // shifted targets.
		    g.drawImage(formationImages[6], 21, 93, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], 15, 60, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], 54, 60, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], 90, 60, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], 128, 60, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 13, 160, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 49, 160, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 88, 160, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 125, 160, Graphics.LEFT

					| Graphics.TOP);

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "Quadra Snowflakes", screenWidth / 2, 7,

				Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

		    TextRenderer.drawText(g, "16-way", screenWidth / 2, 22, Graphics.TOP | Graphics.LEFT, 0,

				    TextRenderer.largeFont);

		} else if (level == 9) {

		    formationImages[2] = null;

		    formationImages[3] = null;

		    formationImages[4] = null;

		    formationImages[5] = null;

		    formationImages[6] = null;

		    formationImages[7] = null;

		    formationImages[8] = null;

		    formationImages[1] = null;

		    formationImages[10] = null;

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -5, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -4, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -2, 148, 39);

		    try {

			if (formationImages[9] == null)

			    formationImages[9] = Image

				.createImage("/formation9.png");

		    } catch (Exception e) {

		    }

		    g.drawImage(formationImages[9], 5, 81, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 96, 148, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[1], 45, 148, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[3], 20, 139, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[7], 14, 56, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], 40, 47, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[9], 94, 47, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[11], 120, 56, Graphics.LEFT

					| Graphics.TOP);

		    g.drawImage(bluePlanes[15], 122, 138, Graphics.LEFT

					| Graphics.TOP);

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "Double Stereo", screenWidth / 2, 7, Graphics.TOP | Graphics.LEFT,

				   0, TextRenderer.largeFont);

		    TextRenderer.drawText(g, "Bipoles 16-way", screenWidth / 2, 22, Graphics.TOP | Graphics.LEFT,

				    0, TextRenderer.largeFont);

		} else if (level == 10) {

		    // the tall preview pans up and down
		    if (scrollBgY >= -150 && scrollBgDirY == 0)

			scrollBgY -= 4;

		    else if (scrollBgY < -150)

			scrollBgDirY = 1;

		    // The same swing vertically, between -152 and 4.
		    if (scrollBgY <= 0 && scrollBgDirY == 1)

			scrollBgY += 4;

		    else if (scrollBgY > 0)

			scrollBgDirY = 0;

		    formationImages[2] = null;

		    formationImages[3] = null;

		    formationImages[4] = null;

		    formationImages[5] = null;

		    formationImages[6] = null;

		    formationImages[7] = null;

		    formationImages[8] = null;

		    formationImages[9] = null;

		    formationImages[1] = null;

		    try {

			if (formationImages[10] == null)

			    formationImages[10] = Image

				.createImage("/formation10.png");

		    } catch (Exception e) {

		    }

		    // The formation and its divers move with scrollBgY so the full height can be seen.
		    g.drawImage(formationImages[10], 15, 74 + scrollBgY,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[9], 102, 59 + scrollBgY,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[9], 126, 41 + scrollBgY,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[13], 120, 196 + scrollBgY,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[5], 16, 227 + scrollBgY,

					Graphics.LEFT | Graphics.TOP);

		    g.drawImage(bluePlanes[5], 16, 184 + scrollBgY,

					Graphics.LEFT | Graphics.TOP);

		    g.setColor(57, 59, 65);

		    g.fillRect(11, -15, 154, 45);

		    g.setColor(255, 255, 255);

		    g.fillRect(12, -14, 152, 43);

		    g.setColor(57, 59, 65);

		    g.fillRect(14, -12, 148, 39);

		    g.setColor(255, 255, 255);

		    TextRenderer.drawText(g, "Otter Trail", screenWidth / 2, 10, Graphics.TOP | Graphics.LEFT, 0,

				TextRenderer.largeFont);

		}

		g.setClip(0, 0, screenWidth, screenHeight);

	    }

	} else if (!paused && screenState == 2) {

	    // Intro screen: the text scrolls inside a clip band 64 pixels tall from y 70, under the
	    // menu title.
	    int textX = screenWidth / 2 - 7;

	    // Advances every intro frame; drives the arrow blink.
	    blinkTick++;

	    try {

		if (midlet.menuCanvas.menuBackgroundImage == null)

		    midlet.menuCanvas.menuBackgroundImage = Image.createImage("/menu.png");

		if (midlet.menuCanvas.menuTitleImage == null)

		    midlet.menuCanvas.menuTitleImage = Image.createImage("/menu_title.png");

	    } catch (Exception e) {

	    }

	    g.drawImage(midlet.menuCanvas.menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);

	    g.drawImage(midlet.menuCanvas.menuTitleImage, 3, 0, Graphics.LEFT | Graphics.TOP);

	    g.setClip(0, 70, screenWidth, screenHeight - 140);

	    // A line is drawn when its y is strictly between 60 and 175; the clip trims it to the
	    // band.
	    for (int i = 0; i < introText.length; i++)

		if (70 + i * 15 + scrollOffset < 175 &&

			70 + i * 15 + scrollOffset > 60)

		    TextRenderer.drawText(g, introText[i], textX,

			70 + i * 15 + scrollOffset, Graphics.TOP | Graphics.LEFT, 0,

							TextRenderer.largeFont);

	    g.setClip(0, 0, screenWidth, screenHeight);

	    // Scrolling runs while a key is held, 5 pixels per frame: up raises the offset back to 0,
	    // down lowers it while 325 + offset is above 134, so from 0 it stops at -195.
	    if (70 + introText.length * 15 > screenHeight - 70)

		if (scrollDirection == 1) {

		    if (scrollOffset < 0)

			scrollOffset += 5;

		} else if (scrollDirection == 2)

		    if (70 + introText.length * 15 + scrollOffset >

				screenHeight - 70)

			scrollOffset -= 5;

	    // Up arrow while text is hidden above, down arrow while more remains below; each is hidden
	    // whenever blinkTick is a multiple of 8.
	    if (70 + introText.length * 15 > screenHeight - 70) {

		if (scrollOffset < 0)

		    if (blinkTick % 8 != 0)

			g.drawImage(midlet.menuCanvas.upArrow, screenWidth / 2 - 7, 50,

					Graphics.HCENTER | Graphics.TOP);

		if (70 + introText.length * 15 + scrollOffset >

					screenHeight - 70)

		    if (blinkTick % 8 != 0)

			g.drawImage(midlet.menuCanvas.downArrow, screenWidth / 2 - 7,

				    screenHeight - 13, Graphics.HCENTER

					| Graphics.BOTTOM);

	    }

	} else {

	    // Shown while paused or when screenState holds none of 0, 1 or 2.
	    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

	    g.setColor(255, 255, 255);

	    g.fillRoundRect(5, screenHeight / 2 - 10, screenWidth - 10, 20, 10, 10);

	    g.setColor(0, 0, 0);

	    g.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 8, Graphics.HCENTER | Graphics.TOP);

	}

    }

    // true when a corner or the centre of the second box lies inside the first box
    private static boolean collides(int x1, int y1, int w1, int h1, int x2, int y2,

					int w2, int h2) {

	// The inequalities are strict, so a corner exactly on an edge does not count. Example: first
	// box (10, 10, 12, 14), second (20, 20, 9, 9): its top-left (20, 20) lies inside 10..22 by
	// 10..24, so the result is true.
	if (x2 > x1 && x2 < x1 + w1 && y2 > y1 && y2 < y1 + h1)

	    return true;

	if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 > y1 && y2 < y1 + h1)

	    return true;

	if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1)

	    return true;

	if (x2 > x1 && x2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1)

	    return true;

	// The centre uses w2 / 2 and h2 / 2 rounded down. A second box that encloses a smaller first
	// box can still miss: (10, 10, 2, 2) against (0, 0, 30, 30) has no corner inside and its
	// centre (15, 15) is outside too, so the result is false.
	return x2 + w2 / 2 > x1 && x2 + w2 / 2 < x1 + w1 &&

			y2 + h2 / 2 > y1 && y2 + h2 / 2 < y1 + h1;

    }

    /**
     * Draws the championship scorecard: this level's score and title, then one row per level so
     * far, four visible at a time, scrolled by the up and down keys through scrollPos and
     * scrollOffset.
     */
    private void drawScorecard(Graphics g) {

	// The total is summed once per scorecard from levelScores[0] to levelScores[level - 1], then
	// copied to totalScore for the high-score check.
	if (scoreComputed == 0) {

	    totalPoints = 0;

	    for (int i = 0; i <= level - 1; i++) {

		totalPoints += levelScores[i];

		System.out.println("*********scr[" + i + "]=====>" + levelScores[i]);

		System.out.println("sum=====>" + i + "=====>" + totalPoints);

	    }

	    totalScore = totalPoints;

	    scoreComputed = 1;

	}

	// Frees the background tiles; paint reloads them when the dive is next drawn.
	try {

	    for (int i = 1; i < 5; i++)

		bgImages[i] = null;

	} catch (Exception exception) {

	}

	try {

	    if (midlet.menuCanvas.menuBackgroundImage == null)

		midlet.menuCanvas.menuBackgroundImage = Image.createImage("/menu.png");

	} catch (Exception exception) {

	}

	g.drawImage(midlet.menuCanvas.menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);

	TextRenderer.drawText(g, "Level Scorecard", screenWidth / 2, 8, Graphics.TOP | Graphics.LEFT, 0,

						TextRenderer.largeFont);

	// Score of this level, 0 when none was recorded for it.
	TextRenderer.drawText(g, "Altimeter Reading " + levelScores[level - 1] + " ft", 5,

					22, 0, 0, TextRenderer.largeFont);

	TextRenderer.drawText(g, "" + levelTitles[level], screenWidth / 2, 36, Graphics.TOP | Graphics.LEFT, 0,

						TextRenderer.largeFont);

	TextRenderer.drawText(g, "Championship Scorecard", screenWidth / 2, 55,

						Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

	g.setClip(0, 0, screenWidth, screenHeight);

	g.setColor(255, 255, 255);

	g.drawLine(36, 17, screenWidth - 36, 17);

	g.drawLine(12, 64, screenWidth - 12, 64);

	levelCount = level;

	// Worked out once: rows for levels with a 0 score are skipped from the top, except the current
	// level's row, which stays even at 0. Example: at level 6 with all six scored, skippedLevels
	// is 0, scrollOffset 0 and scrollPos = scrollMax = 2, so rows 0 to 3 show and two presses of
	// down reveal rows 4 and 5.
	if (!scoreInitialized) {

	    for (int i = 0; i < levelCount; i++)

		if (levelScores[i] == 0)

		    skippedLevels++;

	    if (levelScores[level - 1] == 0)

		skippedLevels--;

	    // Moves the first kept row up to y 80, since row r sits at r * 25 + 80 + scrollOffset.
	    scrollOffset = -(skippedLevels * 25);

	    scoreInitialized = true;

	    scrollMax = scrollPos = levelCount - skippedLevels - 4;

	}

	for (int row = skippedLevels; row < levelCount; row++) {

	    // A row is drawn only when its top is between 80 and 155, which fits four 25-pixel rows.
	    if (row * 25 + 80 + scrollOffset <= 155 &&

			row * 25 + 80 + scrollOffset >= 80) {

		TextRenderer.drawText(g, "" + levelDetails[row][0], screenWidth / 2 - 40,

				   row * 25 + 80 + scrollOffset, Graphics.TOP | Graphics.LEFT,

						0, TextRenderer.largeFont);

		TextRenderer.drawText(g, "" + levelDetails[row][1], screenWidth / 2 - 40,

			row * 25 + 80 + 10 + scrollOffset, Graphics.TOP | Graphics.LEFT,

							0, TextRenderer.largeFont);

		TextRenderer.drawText(g, "" + levelDetails[row][2], screenWidth / 2 + 58,

			row * 25 + 80 + 10 + scrollOffset, Graphics.TOP | Graphics.LEFT,

							0, TextRenderer.largeFont);

		TextRenderer.drawText(g, "" + levelScores[row], screenWidth / 2 + 64,

			row * 25 + 80 + scrollOffset, Graphics.TOP | Graphics.LEFT, 0,

							TextRenderer.largeFont);

	    }

	}

	TextRenderer.drawText(g, "Total  " + totalPoints + " pts", screenWidth / 2 + 5,

			screenHeight - 13, Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

	g.setClip(0, 0, screenWidth, screenHeight);

	// Up arrow once scrollPos is below scrollMax, down arrow while it is above 0; with fewer than
	// four shown rows scrollMax is negative and neither shows.
	if (scrollPos < scrollMax)

	    g.drawImage(midlet.menuCanvas.upArrow, screenWidth / 2, 65,

					Graphics.HCENTER | Graphics.TOP);

	if (scrollPos > 0)

	    g.drawImage(midlet.menuCanvas.downArrow, screenWidth / 2, 181,

					Graphics.HCENTER | Graphics.TOP);

	g.setColor(255, 255, 255);

	// Grid: from level 4 on, five lines for four rows; earlier levels draw one line per level plus
	// one. The three verticals sit at x 5, 88 and 171.
	if (level >= 4) {

	    for (int i = 0; i < 5; i++)

		g.drawLine(5, 75 + i * 25, screenWidth - 5, 75 + i * 25);

	    for (int i = 0; i < 3; i++)

		g.drawLine(5 + i * (screenWidth / 2 - 5), 75,

				5 + i * (screenWidth / 2 - 5), 175);

	} else if (level < 4) {

	    for (int i = 0; i < level + 1; i++) {

		g.drawLine(5, 75 + i * 25, screenWidth - 5, 75 + i * 25);

	    }

	    for (int i = 0; i < 3; i++) {

		g.drawLine(5 + i * (screenWidth / 2 - 5), 75, 5 + i

				* (screenWidth / 2 - 5), 75 + level * 25);

	    }

	}

    }

    /**
     * Runs on every frame after the formation is complete. It stores the remaining points as the
     * level's score, which stops changing once levelDone halts the drain, then shows a medal
     * screen after levels 3, 6 and 10 or the scorecard after the others.
     */
    private void drawLevelEnd(Graphics g) {

	levelScores[level - 1] = remainingPoints;

	// Medal screens release every formation picture and load the team picture on first use.
	if (level == 3 || level == 6 || level == 10) {

	    formationImages[2] = null;

	    formationImages[3] = null;

	    formationImages[1] = null;

	    formationImages[5] = null;

	    formationImages[6] = null;

	    formationImages[7] = null;

	    formationImages[8] = null;

	    formationImages[9] = null;

	    formationImages[10] = null;

	    formationImages[4] = null;

	    g.setColor(255, 255, 255);

	    g.fillRect(0, 0, screenWidth, screenHeight);

	    try {

		if (teamImage == null)

		    teamImage = Image.createImage("/team.png");

	    } catch (Exception exception) {

	    }

	    g.drawImage(popupImage, 11, 5, Graphics.LEFT | Graphics.TOP);

	    g.drawImage(teamImage, 11, 116, Graphics.LEFT | Graphics.TOP);

	    // Level 3 text scrolls in a band from y 20 to 65, three 15-pixel lines at a time; starting
	    // from offset 0, down scrolling stops at -120, where 20 + 165 + offset reaches 65.
	    if (level == 3) {

		g.drawImage(bronzeMedal, 14, 26, Graphics.LEFT | Graphics.TOP);

		int textX = screenWidth / 2 + 20;

		blinkTick++;

		// A line shows when its y is at least 20 and below 65, and is drawn 5 pixels lower.
		for (int l = 0; l < roundThreeText.length; l++)

		    if (20 + l * 15 + scrollOffset < 65 &&

				20 + l * 15 + scrollOffset >= 20)

			TextRenderer.drawText(g, roundThreeText[l], textX, 20

				+ l * 15 + scrollOffset + 5, Graphics.TOP | Graphics.LEFT, 0,

						TextRenderer.smallFont);

		g.setClip(0, 0, screenWidth, screenHeight);

		if (20 + roundThreeText.length * 15 > 65)

		    if (scrollDirection == 1) {

			if (scrollOffset < 0)

			    scrollOffset += 5;

		    } else if (scrollDirection == 2)

			if (20 + roundThreeText.length * 15 + scrollOffset > 65)

			    scrollOffset -= 5;

		if (20 + roundThreeText.length * 15 > 65) {

		    if (scrollOffset < 0)

			if (blinkTick % 8 != 0)

			    g.drawImage(midlet.menuCanvas.upArrow, screenWidth / 2 + 60, 15,

					Graphics.HCENTER | Graphics.TOP);

		    if (20 + roundThreeText.length * 15 + scrollOffset > 90)

			if (blinkTick % 8 != 0)

			    g.drawImage(midlet.menuCanvas.downArrow, screenWidth / 2 + 60, 80,

					Graphics.HCENTER | Graphics.BOTTOM);

		}

	    }

	    // Level 6 repeats the layout with the silver medal and ten lines; from offset 0 down
	    // scrolling stops at -105.
	    if (level == 6) {

		g.drawImage(silverMedal, 14, 26, Graphics.LEFT | Graphics.TOP);

		int textX = screenWidth / 2 + 20;

		blinkTick++;

		for (int l = 0; l < roundSixText.length; l++)

		    if (20 + l * 15 + scrollOffset < 65 &&

				20 + l * 15 + scrollOffset >= 20)

			TextRenderer.drawText(g, roundSixText[l], textX, 20

				+ l * 15 + scrollOffset + 5, Graphics.TOP | Graphics.LEFT, 0,

						TextRenderer.smallFont);

		g.setClip(0, 0, screenWidth, screenHeight);

		if (20 + roundSixText.length * 15 > 65)

		    if (scrollDirection == 1) {

			if (scrollOffset < 0)

			    scrollOffset += 5;

		    } else if (scrollDirection == 2)

			if (20 + roundSixText.length * 15 + scrollOffset > 65)

			    scrollOffset -= 5;

		if (20 + roundSixText.length * 15 > 65) {

		    if (scrollOffset < 0)

			if (blinkTick % 8 != 0)

			    g.drawImage(midlet.menuCanvas.upArrow, screenWidth / 2 + 60, 15,

					Graphics.HCENTER | Graphics.TOP);

		    if (20 + roundSixText.length * 15 + scrollOffset > 90)

			if (blinkTick % 8 != 0)

			    g.drawImage(midlet.menuCanvas.downArrow, screenWidth / 2 + 60, 80,

					Graphics.HCENTER | Graphics.BOTTOM);

		}

	    } else if (level == 10) {

		// Level 10 shows the gold medal and fixed text.
		g.drawImage(goldMedal, 14, 26, Graphics.LEFT | Graphics.TOP);

		TextRenderer.drawText(g, "Congratulation !", screenWidth / 2 + 20, 20,

					Graphics.TOP | Graphics.LEFT, 0, TextRenderer.smallFont);

		TextRenderer.drawText(g, "Your team is ", screenWidth / 2 + 20, 35,

					Graphics.TOP | Graphics.LEFT, 0, TextRenderer.smallFont);

		TextRenderer.drawText(g, "now the world ",screenWidth /2+20, 50,

					Graphics.TOP | Graphics.LEFT, 0, TextRenderer.smallFont);

		TextRenderer.drawText(g, "Champions of the ", screenWidth / 2 + 20, 65,

					Graphics.TOP | Graphics.LEFT, 0, TextRenderer.smallFont);

		TextRenderer.drawText(g, "sky driving", screenWidth / 2 + 20, 80,

					Graphics.TOP | Graphics.LEFT, 0, TextRenderer.smallFont);

	    }

	} else {

	    // Levels without a medal go straight to the scorecard.
	    drawScorecard(g);

	}

	g.setClip(0, 0, screenWidth, screenHeight);

	// Stops the clock and the drain and makes the fire key go on to the next level.
	levelDone = 1;

    }

    /**
     * Failure message over the menu background and title; it only draws, and paint makes the
     * related state changes.
     */
    private void drawFailure(Graphics g) {

	try {

	    if (midlet.menuCanvas.menuBackgroundImage == null)

		midlet.menuCanvas.menuBackgroundImage = Image.createImage("/menu.png");

	    if (midlet.menuCanvas.menuTitleImage == null)

		midlet.menuCanvas.menuTitleImage = Image.createImage("/menu_title.png");

	} catch (Exception exception) {

	}

	g.drawImage(midlet.menuCanvas.menuBackgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);

	g.drawImage(midlet.menuCanvas.menuTitleImage, 3, 0, Graphics.LEFT | Graphics.TOP);

	// Five centred lines spaced 15 pixels apart, with 20 before "Better Luck".
	TextRenderer.drawText(g, "Unfortunately the", screenWidth / 2,

				screenHeight / 2 - 45 + 15,

			Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

	TextRenderer.drawText(g, "Championship ends", screenWidth / 2,

				screenHeight / 2 - 30 + 15,

			Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

	TextRenderer.drawText(g, "for your team here", screenWidth / 2,

				screenHeight / 2 - 15 + 15,

			Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

	TextRenderer.drawText(g, "Better Luck", screenWidth / 2,

				screenHeight / 2 + 5 + 15,

			Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

	TextRenderer.drawText(g, "Next Time !", screenWidth / 2,

				screenHeight / 2 + 20 + 15,

				Graphics.TOP | Graphics.LEFT, 0, TextRenderer.largeFont);

	g.setClip(0, 0, screenWidth, screenHeight);

    }

    /**
     * Prepares the current level for a new dive and returns to the menu screen: clears the clock,
     * pan, diver, wobble, timer, point counter, every formation's hit, lock and timer tables, the
     * clouds and the scorecard flags. level, levelScores, menuState, scrollOffset and
     * formation8Done are left as they are; a dive starts from the preview, so menuState is still 1
     * and the preview opens.
     */
    public final void resetLevel() {

	frameCount = 1;

	bgOffsetX = 0;

	bgOffsetY = 0;

	panX = 0;

	panY = 0;

	planeX = screenWidth / 2;

	// -100 - 204 / 2 = -202: the new diver starts well above the screen and falls in heading 5
	// during the pan.
	planeY = -100 - screenHeight / 2;

	startX = 0;

	startY = 0;

	phase = 1;

	speed = 2;

	hitTicks = 0;

	selector = 9;

	moveState = 5;

	formation1Hit = false;

	endState = 0;

	showScorecard = 0;

	screenState = 1;

	formationOffsetX = 123;

	formationOffsetY = 123;

	levelDone = 0;

	hitCount = 0;

	wobblePhase = 0;

	wobbleY = 0;

	wobbleX = 0;

	sweepIndex = 0;

	timerExpired = 0;

	remainingPoints = 20000;

	formation1Hit = false;

	formation2Hit = false;

	formation2bHit = false;

	resetPending = false;

	hitTicks = 0;

	hitTicks2 = 0;

	for (int i = 0; i <= 16; i++)

	    formation3Timer[i] = 0;

	// Same pattern as the constructor: only the even level 3 slots are open.
	formation3Hit[16] = formation3Hit[14] = formation3Hit[12] = formation3Hit[10] = false;

	formation3Hit[8] = formation3Hit[6] = formation3Hit[4] = formation3Hit[2] = false;

	formation3Hit[15] = formation3Hit[13] = formation3Hit[11] = formation3Hit[9] = true;

	formation3Hit[7] = formation3Hit[5] = formation3Hit[3] = formation3Hit[1] = formation3Hit[0] = true;

	for (int j = 1; j <= 4; j++) {

	    formation4Lock[j] = 0;

	    formation4Hit[j] = false;

	    formation4Timer[j] = 0;

	}

	for (int k = 1; k <= 10; k++) {

	    formation5Lock[k] = 0;

	    formation5Hit[k] = false;

	    formation5Timer[k] = 0;

	}

	for (int l = 1; l <= 8; l++) {

	    formation6Lock[l] = 0;

	    formation6Hit[l] = false;

	    formation6Timer[l] = 0;

	    formation7Lock[l] = 0;

	    formation7Hit[l] = false;

	    formation7Timer[l] = 0;

	    formation9Lock[l] = 0;

	    formation9Hit[l] = false;

	    formation9Timer[l] = 0;

	}

	for (int i = 1; i <= 5; i++) {

	    formation10Lock[i] = 0;

	    formation10Hit[i] = false;

	    formation10Timer[i] = 0;

	}

	// Restores the starting cloud layout that paint moved.
	for (int i = 0; i < 18; i++) {

	    cloudX[i] = cloudStartX[i];

	    cloudY[i] = cloudStartY[i];

	}

	// Lets the next scorecard recompute the total and the skipped rows.
	scoreComputed = 0;

	scoreInitialized = false;

	skippedLevels = 0;

    }

    /**
     * Any key release ends a hold: the next paint drops speed to 2 and allows another turn, and
     * text stops scrolling.
     */
    public final void keyReleased(int key) {

	resetPending = true;

	scrollDirection = 0;

    }

    /**
     * keyPressed gets raw key codes; each group holds a device-specific negative code, a small
     * positive code, and the Canvas KEY_NUM, KEY_STAR or KEY_POUND value
     */
    public final void keyPressed(int key) {

	// Keys only change state here; paint applies movement and scrolling on its next call.
	switch (key) {

	case -22:

	case 22:

	case Canvas.KEY_POUND:

	    // The pound group toggles the pause; while paused, the other keys here still act.
	    if (paused) {

		paused = false;

		return;

	    }

	    if (!paused)

		paused = true;

	    break;

	case -21:

	case 21:

	case Canvas.KEY_STAR:

	    // The star group shows the menu canvas in its "submenu" state with item 0 selected; no
	    // field of this canvas changes.
	    midlet.menuCanvas.selectedItem = 0;

	    midlet.menuCanvas.screenState = "submenu";

	    midlet.display.setCurrent(midlet.menuCanvas);

	    break;

	case -5:

	case 5:

	case Canvas.KEY_NUM6:

	    // Turns are queued only in free play and only when none is pending or held, so each press
	    // gives one step.
	    if (pendingMove == 0 && moving == 0 && phase == 0)

		pendingMove = 1;

	    break;

	case -2:

	case 2:

	case Canvas.KEY_NUM4:

	    if (pendingMove == 0 && moving == 0 && phase == 0)

		pendingMove = 2;

	    break;

	case -6:

	case 6:

	case Canvas.KEY_NUM8:

	    // Down: scrolls the scorecard forward and, whenever menuState is 0, selects the next
	    // level, wrapping to 1 past unlockedLevel.
	    scrollDirection = 2;

	    if (scrollPos > 0) {

		scrollOffset -= 25;

		scrollPos--;

	    }

	    if (menuState == 0) {

		level++;

		if (level > ScoreStore.unlockedLevel)

		    level = 1;

	    }

	    break;

	case -1:

	case 1:

	case Canvas.KEY_NUM2:

	    // Up: the reverse; the level wraps from 1 to unlockedLevel.
	    scrollDirection = 1;

	    if (scrollPos < scrollMax) {

		scrollOffset += 25;

		scrollPos++;

	    }

	    if (menuState == 0) {

		level--;

		if (level < 1)

		    level = ScoreStore.unlockedLevel;

	    }

	    break;

	case -20:

	case 20:

	case Canvas.KEY_NUM5:

	    // Fire key, checked in order: leave the intro, confirm the scorecard, open the scorecard
	    // after a failure, move between menu, preview and dive, or go on after a completed level.
	    if (screenState == 2)

		screenState = 1;

	    else if (showScorecard == 1) {

		// Confirming the scorecard ends the game and reloads the stored top five before comparing.
		gameOver = 1;

		ScoreStore.load(ScoreStore.names, ScoreStore.scores);

		// a score beating any stored entry asks for the player's name
		if (totalScore > ScoreStore.scores[0] ||

		    totalScore > ScoreStore.scores[1] ||

		    totalScore > ScoreStore.scores[2] ||

		    totalScore > ScoreStore.scores[3] ||

		    totalScore > ScoreStore.scores[4]) {

		    // A new name-entry form is built each time; otherwise the menu canvas opens in its
		    // "wannacompete" state.
		    midlet.nameEntryForm = new NameEntryForm(midlet);

		    midlet.display.setCurrent(midlet.nameEntryForm);

		} else {

		    midlet.menuCanvas.screenState = "wannacompete";

		    midlet.display.setCurrent(midlet.menuCanvas);

		}

	    } else if (endState == 1) {

		showScorecard = 1;

	    } else if (levelDone == 0) {

		// Fire during the dive goes back to screenState 1; in the level list it opens the preview,
		// and in the preview it starts the dive.
		if (screenState == 0)

		    screenState = 1;

		else if (screenState == 1) {

		    if (menuState == 0) {

			menuState = 1;

		    } else if (menuState == 1) {

			screenState = 0;

		    }

		}

	    } else if (levelDone == 1) {

		// After level 10 the unlock is saved and the scorecard shown; before that the next level
		// is reset and its preview opens.
		if (level >= 10) {

		    if (ScoreStore.unlockedLevel < level)

			ScoreStore.unlockedLevel = level;

		    ScoreStore.save();

		    showScorecard = 1;

		} else {

		    level++;

		    resetLevel();

		}

	    }

	    break;

	}

    }

}
