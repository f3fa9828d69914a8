import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CricketGame2
{
		private Ball ball2;
		private BatsmanSprite batterSprite;
		private BatsmanSprite2 batsmanSprite;
		private WicketKeeper wicketKeeper;
		private Bowler bowler;
		private boolean paused =false;
		public static int gameMode = 1;
		private String message;
		private byte phase = -1;
		private boolean batting = true;
		private boolean isBowling = true;
		public int state = -1;
		private int previousState = -1;
		private Image ballImage;
		private Image ballShadowImage;
		private boolean bannerShown = false;
		private byte frameCounter;
		private int animTimer;
		private SpriteSheet eventSprites;
		private Vector commentary;
		private static boolean froze_ball;
		public static boolean matchOver;
		private int ballPosX = 0, ballPosY = 0;
		private int ballScreenX, ballScreenY;
		private boolean isTimingSweet = false;
		private boolean bigShot = false;
		private boolean isDelivering = false;
		private boolean isCatching = false;
		private boolean isBowledOut = false;
		private boolean freeHit = false;
		private int animTick = 0;
		private boolean isBallLive, isBatsmanRunning, dismissPending;
		private int runsScored;
		private boolean bowlingDone;
		private static boolean hideBall;
		private boolean isStrikerSide, bowlerRunUp;
		private String batterName, dismissal, bowlerName, runsText, overText, ballsText, extrasText, opponentName; 
		private boolean isFifty, isCentury, isFastest, isFiveWickets, isHighlighted, isCelebrating;
		private byte dismissalState;
		private boolean isFirstFrame;
		private String hintText;
		private boolean isExitPrompt;
		static boolean flag;
		 private MatchScreen          fieldRenderer;
		  private SpriteSheet          fieldSprites;
		 private Image                cursorImage;
		  private PlayerProfile        activeBatsman;
		  private PlayerProfile        activeBowler;
		  private PlayerProfile        activeFielder;
		  private Fielder              ballMarker;
		  private BowlerSprite         aimIndicator;
	    static boolean isBatting;
	    static boolean isBowling2;
	    private static boolean isFirstInnings;
	    private static boolean isSecondInnings;
	    private short[] milestoneCounts;
				public static int difficulty;
				public static int screenHeight;
				public static Image patchImage;
			
        
			private void paintPlayScreen(Graphics graphics)
			{
					// Phase -1 means no ball has been processed yet, so there is nothing to draw.
					if(phase == -1)
					{
							return;
					}

					drawScoreboard(graphics);

					// State 16 draws only the scoreboard, with no overlay.
					if(state != 16)
					{
							drawStateOverlay(graphics);
					}
			}

			// Fills the texts shown on the wicket banner
			private void updateBatterStats(PlayerProfile batter, PlayerProfile wicketTaker)
			{
					// Banner text is filled only when this ball produced a dismissal.
					if((dismissPending) || (bowlingDone) || (isDelivering) || (isBowledOut))
					{
							batterName = batter.name.trim();
							String outText = "";
							// Types 4 and 5 both read Caught, and 0 reads not out. Any other value
							// leaves the text empty.
							if(batter.dismissalType == 5)
							{
									outText = "Caught";
							}
							else if(batter.dismissalType == 4)
							{
									outText = "Caught";
							}
							else if(batter.dismissalType == 1)
							{
									outText = "Bowled";
							}
							else if(batter.dismissalType == 2)
							{
									outText = "LBW";
							}
							else if(batter.dismissalType == 3)
							{
									outText = "Run Out";
							}
							else if(batter.dismissalType == 0)
							{
									outText = outText + "not out";
							}
							dismissal = outText;
							bowlerName = wicketTaker.name.trim();
							short balls = batter.ballsFaced;
							short runs = batter.runsScored;
							runsText = "" + runs;
							ballsText = "" + balls;
							if(balls == 0)
							{
									overText = "S/R 0";
							}
							else
							{
									// Integer division drops the fraction. 37 runs off 24 balls
									// gives "S/R 154"; the zero check above keeps balls from
									// dividing by zero.
									overText = "S/R " + (runs * 100 / balls);
							}
							if(!batting)
							{
									// This counter rises only while the player is fielding.
									milestoneCounts[2] = ((short)(milestoneCounts[2] + 1));
							}
					}
			}
				
	    private void processBallOutcome()
	    {
	        froze_ball = false;
	        isFifty = isCentury = isFastest = isFiveWickets = isHighlighted = isCelebrating = false;

	        extrasText = GameUtil.getString(60 + difficulty);
	        opponentName = GameUtil.getString(60 + screenHeight);
	        BatsmanSprite.loadImage("/Patch_123.png");
	        GameCanvas.grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
	        this.eventSprites.getModuleBounds(0);
					
	        // The exit prompt jumps to the summary and skips all scoring, but the innings-end
	        // check and the phase step below still run.
	        if(isExitPrompt)
	        {
	        	this.dismissalState = 3;
	        }
	        else
	        {
	            if((isTimingSweet) || (bigShot))
	            {
	                fieldRenderer.recordExtra(activeBatsman, 1);
	            }
	            else
	            {
	            	fieldRenderer.recordDismissal(activeBowler, activeBatsman);
	            }

	            if((bigShot) || (freeHit))
	            {
	                isDelivering = false;
	                isBowledOut = false;
	                MatchScreen.advanceBatter(activeBowler);
	            }

	            // A live ball counts six; otherwise a running batsman counts four.
	            if(isBallLive)
	            {
	                runsScored = 6;
	            }
	            else
	            {
	                if(isBatsmanRunning)
	                {
	                    runsScored = 4;
	                }
	            }

	            if(runsScored > 0)
	            {
	                if(!dismissPending)
	                {
	                    fieldRenderer.recordRuns(activeBowler, activeBatsman, runsScored);
	                }
	            }

	            if(batting)
	            {
	                // The else chain lets at most one milestone flag be set per ball, checked in
	                // this order: activeBowler fifty, activeBowler hundred, activeFielder fifty,
	                // activeFielder hundred.
	                if((activeBowler != null) && (activeBowler.claimFifty()))
	                {
	                    isFifty = true;
	                }
	                else
	                {
	                    if((activeBowler != null) && (activeBowler.claimHundred()))
	                    {
	                        isCentury = true;
	                    }
	                    else
	                    {
	                        if((activeFielder != null) && (activeFielder.claimFifty()))
	                        {
	                            isFifty = true;
	                        }
	                        else
	                        {
	                            if((activeFielder != null) && (activeFielder.claimHundred()))
	                            {
	                                isCentury = true;
	                            }
	                        }
	                    }
	                }
	            }
	            else
	            {
	                // The count is read before this ball's deliveries are recorded. Line 357 reads
	                // it again afterwards, so the flag survives only when the count went from 4 to
	                // exactly 5 on this ball.
	                if(activeBatsman.wickets == 4)
	                {
	                    isFiveWickets = true;
	                }
	            }

	            if(batting)
	            {
	                // With no activeBowler there is no balls-faced count to compare against, so
	                // milestones are dropped.
	                if(activeBowler == null)
	                {
	                    isFifty = false;
	                    isCentury = false;
	                }
	                else
	                {
	                    if(isFifty)
	                    {
	                        int bestBalls = Integer.parseInt("" + milestoneCounts[3]);

	                        // A stored 0 means no record yet, so the first milestone always sets
	                        // it. After that only fewer balls faced replace it.
	                        if((bestBalls == 0) || (bestBalls > activeBowler.ballsFaced))
	                        {
	                            isFastest = true;
	                            milestoneCounts[3] = activeBowler.ballsFaced;
	                        }
	                    }
	                    else
	                    {
	                        if(isCentury)
	                        {
	                            int bestBalls = Integer.parseInt("" + milestoneCounts[4]);

	                            if((bestBalls == 0) || (bestBalls > activeBowler.ballsFaced))
	                            {
	                                isFastest = true;
	                                milestoneCounts[4] = activeBowler.ballsFaced;
	                            }
	                        }
	                    }

	                    // This keeps the highest score reached by activeBowler.
	                    if(Integer.parseInt("" + milestoneCounts[10]) < activeBowler.runsScored)
	                    {
	                        milestoneCounts[10] = activeBowler.runsScored;
	                    }
	                }
	            }

	            if(dismissPending)
	            {
	                // Dismissal code 4 is the value updateBatterStats labels Caught; codes 3, 2
	                // and 1 below match Run Out, LBW and Bowled.
	                fieldRenderer.recordDelivery(activeBowler, activeBatsman, (byte) 4);
	                String caughtText = activeBowler.name.trim() + " caught";
	                // On an odd run count the batters swap first, so the profile that was
	                // activeBowler on entry sits in activeFielder and is cleared there. The
	                // dismissed batter is the same either way.
	                if((runsScored % 2) != 0)
	                {
	                    swapBatters();
	                    updateBatterStats(activeFielder, activeBatsman);
	                    // The flag is cleared before the reference is dropped.
	                    activeFielder.flagged = false;
	                    activeFielder = null;
	                }
	                else
	                {
	                    activeBowler.flagged = false;
	                    updateBatterStats(activeBowler, activeBatsman);
	                    activeBowler = null;
	                }
	            }
	            else
	            {
	                if(bowlingDone)
	                {
	                    // On even runs the batters swap before the dismissed profile is cleared,
	                    // so the profile passed to recordDelivery is always the one nulled and the
	                    // not-out batter keeps the other slot.
	                    if((runsScored % 2) == 0)
	                    {
	                        if(isStrikerSide)
	                        {
	                            fieldRenderer.recordDelivery(activeFielder, activeBatsman, (byte) 3);
	                            swapBatters();
	                            activeBowler.flagged = false;
	                            updateBatterStats(activeBowler, activeBatsman);
	                            activeBowler = null;
	                        }
	                        else
	                        {
	                            fieldRenderer.recordDelivery(activeBowler, activeBatsman, (byte) 3);
	                            swapBatters();
	                            activeFielder.flagged = false;
	                            updateBatterStats(activeFielder, activeBatsman);
	                            activeFielder = null;
	                        }
	                    }
	                    else
	                    {
	                        if(isStrikerSide)
	                        {
	                            fieldRenderer.recordDelivery(activeBowler, activeBatsman, (byte) 3);
	                            activeBowler.flagged = false;
	                            updateBatterStats(activeBowler, activeBatsman);
	                            activeBowler = null;
	                        }
	                        else
	                        {
	                            fieldRenderer.recordDelivery(activeFielder, activeBatsman, (byte) 3);
	                            activeFielder.flagged = false;
	                            updateBatterStats(activeFielder, activeBatsman);
	                            activeFielder = null;
	                        }
	                    }
	                }
	                else
	                {
	                    if(isDelivering)
	                    {
	                        fieldRenderer.recordDelivery(activeBowler, activeBatsman, (byte) 2);
	                        activeBowler.flagged = false;
	                        updateBatterStats(activeBowler, activeBatsman);
	                        activeBowler = null;
	                    }
	                    else
	                    {
	                        if(isBowledOut)
	                        {
	                            fieldRenderer.recordDelivery(activeBowler, activeBatsman, (byte) 1);
	                            activeBowler.flagged = false;
	                            updateBatterStats(activeBowler, activeBatsman);
	                            activeBowler = null;
	                        }
	                    }
	                }
	            }

	            this.bowlerRunUp = false;
	            // An odd number of runs changes the striker
	            if((!dismissPending) && (!isDelivering) && (!isBowledOut) && (!bowlingDone) && ((runsScored % 2) != 0) && (runsScored > 0))
	            {
	                swapBatters();
	            }

	            fieldRenderer.saveSelection();
	            if(!batting)
	            {
	                if((isFiveWickets) && (activeBatsman.wickets != 5))
	                {
	                    isFiveWickets = false;
	                }

	                if(isFiveWickets)
	                {
	                    // This counts five-wicket hauls across matches.
	                    milestoneCounts[5] = ((short)(milestoneCounts[5] + 1));
	                }

	                int bestWickets = Integer.parseInt("" + milestoneCounts[11]);
	                int bestConceded = Integer.parseInt("" + milestoneCounts[12]);
	                // A higher wicket count replaces the best bowling. On equal wickets, the lower
	                // bonusPoints value wins.
	                if((activeBatsman.wickets > bestWickets) || (activeBatsman.wickets == bestWickets) && (bestConceded > activeBatsman.bonusPoints))
	                {
	                    milestoneCounts[11] = activeBatsman.wickets;
	                    milestoneCounts[12] = activeBatsman.bonusPoints;
	                }
	            }

	            if((dismissPending) || (this.bowlingDone) || (this.isDelivering) || (this.isBowledOut))
	            {
	                this.commentary.addElement("W");
	            }
	            else
	            {
	                if((this.isTimingSweet) || (bigShot))
	                {
	                    if(runsScored > -1)
	                    {
	                        // The extra recorded at line 156 is added to the displayed figure.
	                        // Three runs plus the extra shows "4"; a negative run count shows "1".
	                        this.commentary.addElement("" + (runsScored + 1));
	                    }
	                    else
	                    {
	                        this.commentary.addElement("1");
	                    }
	                }
	                else
	                {
	                    if(runsScored > -1)
	                    {
	                        this.commentary.addElement("" + runsScored);
	                    }
	                    else
	                    {
	                        this.commentary.addElement("0");
	                    }
	                }
	            }

	            if((this.isCatching) || (dismissPending) || (this.bowlingDone) || (this.isDelivering) || (this.isBowledOut))
	            {
	                this.dismissalState = 0;
	            }
	            else
	            {
	                // A ball with a recorded run count and no flag goes to the runs banner (state
	                // 1). Otherwise six legal balls end the over (state 2 with run-up), the
	                // innings may end (state 3), or play moves straight on.
	                if((flag) || runsScored <= -1)
	                {
	                	if(fieldRenderer.getLegalBallCount() == 6)
		                {
	                		this.bowlerRunUp = true;
	        	            this.dismissalState = 2;
		                }
	                	else if(fieldRenderer.shouldEndInnings())
		                {
		                	this.dismissalState = 3;
		                }else{
	        	            this.advanceAfterBall();
	                	}
	                }
	                else
	                {
	                    this.dismissalState = 1;
	                }
	            }
	        }

	        // The result is settled only once the second side is in and its innings is over. A tie
	        // in the first pass goes to super overs, decided by the weights of the two sides; a
	        // tie otherwise marks a draw through isBowling2.
	        if((MatchScreen.getCurrentSide() > 0) && (fieldRenderer.shouldEndInnings()))
	        {
	            isBatting = false;
	            isBowling2 = false;
	            isSecondInnings = false;

	            if(fieldRenderer.compareScores() == 1)
	            {
	                isBatting = true;
	            }
	            else
	            {
	                if(fieldRenderer.compareScores() == 0)
	                {
	                    if(isFirstInnings)
	                    {
	                        isSecondInnings = true;
	                        isBowling2 = false;
	                        if(UiConstants.weights[difficulty] > UiConstants.weights[screenHeight])
	                        {
	                        	isBatting = true;
	                        }
	                        else
	                        {
	                        	isBatting = false;
	                        }
	                    }
	                    else
	                    {
	                        isBowling2 = true;
	                    }
	                }
	                else
	                {
	                    isBatting = false;
	                }
	            }
	        }

	        // Phase moves on once per processed ball.
	        phase = ((byte)(phase + 1));
	    }        

			private void advanceAfterBall()
			{
					// When leaving or at innings end, only the loading text is raised and no next
					// delivery is set up.
					if(isExitPrompt)
					{
							isFirstFrame = true;
					}
					else if(fieldRenderer.shouldEndInnings())
					{
							isFirstFrame = true;
					}

					else
					{
							// After six legal balls the bowling profile is dropped so a new one is
							// picked for the next over.
							if(fieldRenderer.getLegalBallCount() == 6)
							{
									activeBatsman = null;
							}

							nextDelivery();

					}


					this.bowlerRunUp = false;
					hideBall = false;
			}

			private void drawBallResult(Graphics graphics)
			{
				if(phase == -1)
				{
						return;
				}

				// The over-end run-up takes priority over every dismissalState banner.
				if(bowlerRunUp)
				{
						drawGround(graphics);
						fieldRenderer.renderMatch(graphics);
						bannerShown = false;
				}
				else if (dismissalState == 0)
				{
						renderScreen(graphics,animTimer);
						bannerShown = true;
						if((dismissPending) || (bowlingDone) || (isDelivering) || (isBowledOut))
						{
							if(!this.batting)
							{
									this.drawBowlingFigures(graphics);
							}

							this.eventSprites.paintFrame(graphics, 7, 0, 0);
							GameUtil.tileArea(graphics, UiConstants.screenRect, patchImage);
							GameUtil.tileArea(graphics, UiConstants.fullRect, GameCanvas.grayPatch);

							GameCanvas.whiteFont.setFrame(0);
							GameCanvas.whiteFont.drawString(graphics, this.batterName, 35, 195, 20);
							GameCanvas.whiteFont.drawString(graphics, this.runsText, 205, 195, 24);
							GameCanvas.smallFont.setFrame(0);
							GameCanvas.smallFont.drawString(graphics, this.dismissal, 35, 210, 20);

							// A run out (bowlingDone) credits no bowler, so the "b" line is left
							// out.
							if(bowlingDone == false)
							{
								GameCanvas.smallFont.drawString(graphics, "b "+this.bowlerName, 205, 210, 24);
							}
							GameCanvas.smallFont.drawString(graphics, "Balls Faced: "+this.ballsText, 35, 225, 20);
							GameCanvas.smallFont.drawString(graphics, this.overText, 205, 225, 24);

						}
						else
						{
								this.eventSprites.paintFrame(graphics, 8, 0, 0);
						}
				}
				else if (dismissalState == 1)
				{
					renderScreen(graphics,animTimer);

					if(hideBall==false)
					{
						if(this.runsScored == 0)
						{
							this.eventSprites.paintFrame(graphics, 10, 0, 0);
						}
						else if(this.runsScored == 1)
						{
							this.eventSprites.paintFrame(graphics, 0, 0, 0);
						}
						else if(this.runsScored == 2)
						{
							this.eventSprites.paintFrame(graphics, 1, 0, 0);
						}
					
						else if(this.runsScored == 3)
						{
							this.eventSprites.paintFrame(graphics, 2, 0, 0);
						}

					}


				}
				else if(dismissalState == 3)
				{
					this.drawSummaryBackground(graphics);

					GameUtil.tileArea(graphics, MenuScreen.sprites.getModuleBounds(17), patchImage);
					MenuScreen.sprites.paintFrame(graphics, 17, 0, 0);
					GameCanvas.whiteFont.setFrame(0);
					GameCanvas.whiteFont.drawString(graphics, "Match Summary", 10, 86, 6);

					MenuScreen.sprites.paintFrame(graphics, 1, 0, 115);
					MenuScreen.sprites.paintFrame(graphics, 1, 0, 155);
					GameCanvas.whiteFont.setFrame(0);
					if(isBowling == true)
					{
						GameCanvas.whiteFont.drawString(graphics, this.extrasText, 20, 115, 20);
					}
					else
					{
						GameCanvas.whiteFont.drawString(graphics, this.opponentName, 20, 115, 20);
					}
					
					if(isBowling == false)
					{
						GameCanvas.whiteFont.drawString(graphics, this.extrasText, 20, 155, 20);
					}
					else
					{
						GameCanvas.whiteFont.drawString(graphics, this.opponentName, 20, 155, 20);
					}
				GameCanvas.smallFont.drawString(graphics, fieldRenderer.getTotalRuns(0)+"/"+fieldRenderer.getWicketCount(0), 120, 115, 17);
					// Balls are shown as overs.balls. 27 balls prints "in 4.3 Overs".
					GameCanvas.smallFont.drawString(graphics, "in "+fieldRenderer.getBallsFaced(0)/6+"."+fieldRenderer.getBallsFaced(0)%6+" Overs", 180, 115, 17);
					if(MatchScreen.getCurrentSide() !=0)
					{
					
						GameCanvas.whiteFont.setFrame(0);
						GameCanvas.smallFont.drawString(graphics, fieldRenderer.getTotalRuns(1)+"/"+fieldRenderer.getWicketCount(1), 120, 155, 17);
						GameCanvas.smallFont.drawString(graphics, "in "+fieldRenderer.getBallsFaced(1)/6+"."+fieldRenderer.getBallsFaced(1)%6+" Overs", 180, 155, 17);

						// Both innings flags are set together only by the tie branch in
						// processBallOutcome, so this is the super-over result.
						if(isFirstInnings == true && isSecondInnings == true){
							
							if(isBatting == true)
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.extrasText +" WON IN SUPER OVERS ", 120, 190, 3);	
							}
							else
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.opponentName + " WON IN SUPER OVERS ", 120, 190, 3);	
							}
							
						}
						
						else if(isBowling2 == true)
						{
							GameCanvas.whiteFont.drawString(graphics,"MATCH DRAW", 120, 190, 3);	
						
						}
						else if(isBatting == true )
						{
							
							if(isBowling == true)
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.extrasText +" WON BY "+(fieldRenderer.getTotalRuns(0)-fieldRenderer.getTotalRuns(1))+" RUNS", 120, 190, 3);
							}
							else
							{
								// The margin is the wickets side 1 had in hand: 10 minus 3 lost
								// gives "WON BY 7 WICKETS".
								GameCanvas.whiteFont.drawString(graphics,""+this.extrasText +" WON BY "+(10-fieldRenderer.getWicketCount(1))+" WICKETS", 120, 190, 3);
							}
						}
						else
						{
							
							if(isBowling == true)
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.opponentName +" WON BY "+(10-fieldRenderer.getWicketCount(1))+" WICKETS", 120, 190, 3);							
							}
							else
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.opponentName +" WON BY "+(fieldRenderer.getTotalRuns(0)-fieldRenderer.getTotalRuns(1))+" RUNS", 120, 190, 3);							

							}
						}
					

					}
					else
					{
						GameCanvas.smallFont.drawString(graphics, "Yet to bat",180, 155, 17);

						
					}
				
						if(isFirstFrame)
						{
							GameCanvas.smallFont.drawString(graphics, "Loading...", 120, 303, 3);
						}
						else
						{
							// The prompt shows on 3 of every 5 frames, so it blinks.
							if((frameCounter % 5 < 3))
							{
									GameCanvas.smallFont.drawString(graphics, message, 120, 303, 3);
							}
						}

				}				
				if(hideBall)
				{
					if(hideBall)
					{
					
						this.eventSprites.paintFrame(graphics, 19, 0, 0);

					}

				}
					GameCanvas.smallFont.setFrame(0);
				if(this.dismissalState < 3)
				{
					// Blinking prompt at the bottom of the screen
					if(frameCounter % 5 < 3)
					{
					
					// The box is centred on x 120 and sits on the bottom edge at 320. A 100-pixel
					// message gives x 65 and width 115, leaving room for the text drawn at x 123.
					int[] messageArea = new int[]{120 - (GameCanvas.smallFont.getStringWidth(this.message) >> 1) - 5, 320 - GameCanvas.smallFont.getHeight() - 2, GameCanvas.smallFont.getStringWidth(this.message) + 15, GameCanvas.smallFont.getHeight() + 2};

						GameUtil.tileArea(graphics, messageArea, patchImage);
						GameCanvas.smallFont.drawString(graphics, message, 123, 319, 33);
					}
				}
			}

	 /**
	  * Both profiles must be non-null. Each flag is toggled and then the two references are
	  * exchanged.
	  */
	 private void swapBatters()
	    {
	        activeBowler.toggleFlag();
	        activeFielder.toggleFlag();
	        PlayerProfile swapped = activeBowler;
	        activeBowler = activeFielder;
	        activeFielder = swapped;
	    }
				private void drawPlayField(Graphics graphics)
				{
					drawGround(graphics);

					if(!this.paused)
					{
						this.wicketKeeper.draw(graphics);
						this.bowler.draw(graphics);
					}

					// When bowled, the ball is drawn before the batsman so it appears behind him.
					// Otherwise it is drawn after, on top.
					if(this.isBowledOut)
					{
							// ballPosX and ballPosY hold hundredths of a pixel. 12050 draws at x
							// 120.
							graphics.drawImage(this.ballShadowImage, this.ballPosX / 100, this.ballPosY / 100, 3);
							graphics.drawImage(this.ballImage, this.ballScreenX, this.ballScreenY, 3);
					}

					this.batterSprite.render(graphics);
					drawPitchObjects(graphics);

					if((this.isDelivering)||(this.isBowledOut))
					{
						this.batsmanSprite.renderAlt(graphics);
					}
					else
					{
						this.batsmanSprite.render(graphics);

					}

					if(!(this.isBowledOut))
					{
							graphics.drawImage(this.ballShadowImage, this.ballPosX / 100, this.ballPosY / 100, 3);
							graphics.drawImage(this.ballImage, this.ballScreenX, this.ballScreenY, 3);
					}

					if(this.isTimingSweet)
					{
							drawTimingEffect(graphics);
					}
					else if (bigShot)
					{
						drawBigShotEffect(graphics);

					}

					drawHud(graphics);

					if(paused)
				    {
						drawHint(graphics);					

				    }
				}

			private void drawHint(Graphics graphics)
			{

				if(hintText == null)
				{
					return;
				}

				// Hint text is drawn only on one tick in four, which makes it flash.
				if((this.animTick % 4) == 0)
				{
					int[] hintArea = {0, 200, 240, 80};
								GameUtil.tileArea(graphics, hintArea, patchImage);
								GameCanvas.smallFont.setFrame(0);
								GameCanvas.smallFont.drawWrappedString(graphics, hintText, 120, 240, 3, 225);
								GameCanvas.smallFont.drawString(graphics, message, 120, 320, 33);

				}
				return;
			
			}

			private void restorePreviousState()
			{
					state = previousState;
			}

}
