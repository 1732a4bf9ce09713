package com.evretix.screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.velnoza.screens.R;
import com.evretix.appmodel.MPreferenceActivity;
import com.evretix.appmodel.EvreTixConstants;

/* This is the first activity that gets invoked when the application is launched
 * 
 * Handles aspects to display the splash screen by launching an animated transition.
 * 
 * At the end of it, the control is passed to the Login Screen.
 * 
 * For returning user, the shelf getting displayed eliminating the login screen.
 */
public  class CommonSplashActivity extends MPreferenceActivity{
    Handler logoHandler;
    Handler imageUnderLogoHandler;
    ImageView imageUnderLogo;
    ImageView logoImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userName = getUserName();
        String password = getPassword();
        // A user name and password of "Guest" (nothing stored) show the splash; otherwise the shelf
        // opens directly.
        if ("Guest".equals(userName) && "Guest".equals(password)) {
        	setContentView(R.layout.splash_view);
        	imageUnderLogo =  (ImageView) findViewById(R.id.imageView_under_logo);
        	logoImage =  (ImageView) findViewById(R.id.imageView_cyblogo);
        	/* thread for displaying the animated text
                We use threads and Handler to animate the text
                The first run method is invoked to start the animation.
                Depending on the time specified, we iterate through a set of messages
                The set of messages are specified in handler.
                Based on the sent message, the image resource is picked to periodically change the text*/
        	Thread logoAnimator = new Thread(){
        		public void run(){
        			try{
        				sleep(1000);
        				// Twelve frames at 110 ms each after a 1 s delay finish at about 2.3 s,
        				// before the 4 s timer leaves the screen.
        				for(int i=0;i<12;i++)
        				{
        					sleep(110);
        					logoHandler.sendMessage(logoHandler.obtainMessage(i));
        				}
        			}catch(Exception e){}
        		}
        	};
             
            // The thread starts before logoHandler is assigned; the 1000 ms initial sleep gives
            // onCreate time to create the handler before the first message.
            logoAnimator.start();
            
            logoHandler = new Handler(){
        		// Runs on the main thread, so image changes made here are allowed; message what 0
        		// to 11 picks frames cyb1 to cyb12.
        		public void handleMessage(Message msg)
        		{
        			super.handleMessage(msg);
        			if (msg.what == 0)
        			{
        			    logoImage.setImageResource(R.drawable.cyb1);
        				
        			}
        			else
        				if(msg.what == 1)
        				{
        				    logoImage.setImageResource(R.drawable.cyb2);
        					
        				}
        				else
        					if(msg.what == 2)
        					{
        					    logoImage.setImageResource(R.drawable.cyb3);
        					
        					}
        					else
        						if(msg.what == 3)
        						{
        						    logoImage.setImageResource(R.drawable.cyb4);
        						
        						}
        						else
        							if(msg.what == 4)
        							{
        							    logoImage.setImageResource(R.drawable.cyb5);
        							
        							}
        							else
        								if(msg.what == 5)
        								{
        								    logoImage.setImageResource(R.drawable.cyb6);
        								
        								}
        								else
        									if(msg.what == 6)
        									{
        									    logoImage.setImageResource(R.drawable.cyb7);
        									
        									}
        									else
        										if(msg.what == 7)
        										{
        										    logoImage.setImageResource(R.drawable.cyb8);
        										
        										}
        										else
        											if(msg.what == 8)
        											{
        											    logoImage.setImageResource(R.drawable.cyb9);
        											
        											}
        											else
        												if(msg.what == 9)
        												{
        												    logoImage.setImageResource(R.drawable.cyb10);
        												
        												}
        												else
        													if(msg.what == 10)
        													{
        													    logoImage.setImageResource(R.drawable.cyb11);
        													
        													}
        													else
        														if(msg.what == 11)
        														{
        														    logoImage.setImageResource(R.drawable.cyb12);
        														
        														}
        		}
        	};
        	Thread imageUnderLogoAnimator = new Thread(){
        		public void run(){
        			try{
        				sleep(2500);
        				// Four frames at 50 ms after a 2.5 s delay finish at about 2.7 s.
        				for(int i=0;i<4;i++)
        				{
        					sleep(50);
        					imageUnderLogoHandler.sendMessage(imageUnderLogoHandler.obtainMessage(i));
        				}
        			}catch(Exception e){}
        		}
        	};
             
            imageUnderLogoAnimator.start();
            
            imageUnderLogoHandler = new Handler(){
        		// Message what 0 to 3 selects frames sub1 to sub4 for the image under the logo.
        		public void handleMessage(Message msg)
        		{
        			super.handleMessage(msg);
        			if (msg.what == 0)
        			{
        			    imageUnderLogo.setImageResource(R.drawable.sub1);
        				
        			}
        			else
        				if(msg.what == 1)
        				{
        				    imageUnderLogo.setImageResource(R.drawable.sub2);
        					
        				}
        				else
        					if(msg.what == 2)
        					{
        					    imageUnderLogo.setImageResource(R.drawable.sub3);
        					
        					}
        					else
        						if(msg.what == 3)
        						{
        						    imageUnderLogo.setImageResource(R.drawable.sub4);
        						
        						}
        		}
        	};
             
        	/* This is the thread that deals with the display of the splashscreen.
        	    We sleep for the specified time. The control is passed to the login screen*/
        	
            Thread timer = new Thread(){
            public void run(){
                try{
                    sleep(4000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }finally{
                    // Runs in finally, so the login screen opens even if the sleep is interrupted.
                    finish();
                     //Invoke LoginActivity
                    Intent intent = new Intent(CommonSplashActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        };
        timer.start();
        }else
        {
        	finish();
            // Set before NewShelfActivity starts so the shelf syncs and may show its dialog again.
            EvreTixConstants.syncTheShelf = true;
			EvreTixConstants.isDialogShown = false;
            Intent intent = new Intent(CommonSplashActivity.this,NewShelfActivity.class);
            startActivity(intent);
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        // Any pause ends the splash, so returning to the app does not show it again; the timer
        // thread still starts LoginActivity afterward.
        finish();
    }
}
