/*
 * Owns the one MediaPlayer the app plays through, kept in a static field so it outlives any
 * activity; callers read mp directly to test its state. startPlayer loads an MP3 from the assets'
 * mp3 folder into that player, stopPlayer saves its position and releases it, and pausePlayer
 * toggles it. playerNotification posts an ongoing notification, titled with
 * MusicApplication.currentTitle, that reopens MainActivity.
 */
package valridor.akon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;

public class MusicAppPlay {
	
	//MediaPlayer Object Mp3
	public static MediaPlayer mp = null;
	
	
	//pause or resume
	public static void pausePlayer() {
         // A playing player pauses, a loaded one that is not playing starts, and a null player is
         // left alone.
         if (mp != null && mp.isPlaying()){
        	 mp.pause();
         }else if (mp != null){
        	 mp.start();
          }
    }
	
	
	//stop
	public static void stopPlayer(Context context) {
        // Saves the playback position under currentFile before releasing. A failure while
        // saving is logged and release still proceeds.
        if (mp != null ){
        	try {
				MusicApplication.putIntPref(MusicApplication.currentFile, mp.getCurrentPosition(), context);
	        	 
	         } catch (Exception e) {e.printStackTrace();}
        	
           	mp.stop();
        	mp.reset();
           	mp.release(); 
           	mp=null;
         }
     }
	
	
	//play mp3 
	public static boolean startPlayer(Context context,String file) {
		
		// Returns true only when the asset opened and playback started. A missing asset makes
		// openFd throw an IOException, which is logged, so the method returns false. An existing
		// player is reset and reused, otherwise a new one is created. prepare is synchronous, so
		// the data is ready before start.
		boolean started = false;
	    	    
	    try {
			// For file a3.mp3 the asset path is mp3/a3.mp3.
			String myPath = "mp3/"+file;
			
		    	if (mp == null){
		    	
			    	AssetFileDescriptor assetMusic = context.getAssets().openFd(myPath);
			    	
			    	if (assetMusic !=null) {
			    		
			    		   mp =  new MediaPlayer ();
			               mp.setAudioStreamType (AudioManager.STREAM_MUSIC);
	
						   mp.setDataSource(
							assetMusic.getFileDescriptor(),
							assetMusic.getStartOffset(),
							assetMusic.getLength());
			
					assetMusic.close();
			
					mp.prepare();
					mp.start();
			} else {
			
					return false;
			}
			
		}else if (mp != null){
		
		mp.reset();
		
		AssetFileDescriptor assetMusic = context.getAssets().openFd(myPath);
		if (assetMusic !=null) {
	
		mp.setDataSource(
				assetMusic.getFileDescriptor(),
				assetMusic.getStartOffset(),
				assetMusic.getLength());
		assetMusic.close();
			
		mp.prepare();
		mp.start(); 
			
		}else{return false;}
		
		}
		
		started = true;
	    	   	  
	} catch (IllegalStateException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	    return started;
	}


	//time string MM:SS
	public static String getTimeString(long millis) {
		// Hours are dropped: 125000 ms gives 2 minutes and 5 seconds, so 02:05, and 3725000 ms (1
		// h 2 min 5 s) also gives 02:05.
		StringBuffer buf = new StringBuffer();
		long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		buf.append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
		return buf.toString();
	}


	//show notification
	public static void playerNotification(Context context) {
		Intent intentNotify = new Intent(context, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instead of stacking a new
		// one.
		intentNotify.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intentNotify.addCategory(Intent.CATEGORY_LAUNCHER);
		intentNotify.setAction(Intent.ACTION_MAIN);
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		PendingIntent notificationIntent = PendingIntent.getActivity(context, 0, intentNotify,PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder notificationBuilder =
		new NotificationCompat.Builder(context.getApplicationContext(),"media_playback_channel")
		.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.holoDarkGreen))
		.setSmallIcon(R.mipmap.ic_launcher)
		.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
		.setOnlyAlertOnce(true)
		.setContentIntent(notificationIntent)
		.setWhen(System.currentTimeMillis())
		.setContentTitle(MusicApplication.currentTitle)
		.setContentText(context.getResources().getString(R.string.My_App_Name))
		.setOngoing(true)
		.setAutoCancel(false);
		// Posted under MusicApplication.NOTIFICATION_ID, the id MainActivity cancels, so each call
		// replaces the previous notification.
		notificationManager.notify(MusicApplication.NOTIFICATION_ID,notificationBuilder.build());
	}
}
