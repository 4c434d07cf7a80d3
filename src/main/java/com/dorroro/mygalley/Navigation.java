/*
 * Hosts the app's start screen. onCreate starts the offers and push libraries, fills the list
 * through NavigationAdapter, starts in guest mode and asks for a password when the stored
 * "needpass" value is "1". A matching password switches to owner mode and runs unlockpic, which
 * moves each file listed by Potolistdao back to its stored old path. onDestroy runs lockpic, the
 * reverse move, and stores guest mode again. After these moves, and after a guest login, a
 * media-mounted broadcast asks the system to rescan external storage so galleries see the files
 * where they now are.
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.doumob.main.PushAdsManager;
import com.dorroro.mygalley.ui.Paramterdao;
import com.dorroro.mygalley.ui.Potolistdao;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.youmi.android.appoffers.YoumiOffersManager;

public class Navigation extends Activity {
	private ListView listView;
	 ProgressDialog m_pDialog; 
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The no-title feature has to be requested before setContentView, which throws if it is
    	// asked for afterwards, so this call comes first.
    	this.requestWindowFeature( Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation);
        YoumiOffersManager.init(this, "YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");
        String appkey = "YOUR_DOUMOB_APP_KEY";
        PushAdsManager.getInit().receivePushMessage(this, appkey);
        String stremp=new Paramterdao(this).findbyname("needpass");
        listView = (ListView) findViewById(R.id.navigation_list_view);
        NavigationAdapter adapter = new NavigationAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelected(false);
        // Every launch starts in guest mode; only the owner branch of CreateLoginAlert raises it
        // to 1.
        ImageManager.setAdmin(0);
        // Any other stored value skips the prompt and leaves the app in guest mode.
        if(stremp.equals("1"))
        {
        	CreateLoginAlert();     
        }
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event asks for confirmation. Returning true consumes it, so the
		// activity closes only if OK is chosen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			new AlertDialog.Builder(this).setTitle(
					getString(R.string.app_exit)).setMessage(getString(R.string.app_exittile1))
					.setPositiveButton(getString(R.string.app_OK),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									Navigation.this.finish();
								}
							}).setNegativeButton(getString(R.string.app_Cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 // The third argument is the display order, so the offers item (order 1) appears above
		 // reload (2) and exit (3). The item ids 2, 3 and 4 are what onOptionsItemSelected
		 // switches on.
		 menu.add(0, 2, 2, getString(R.string.app_Reload)).setIcon(R.drawable.reload);
		 menu.add(0, 3, 3, getString(R.string.app_exit)).setIcon(
		  android.R.drawable.ic_delete);
		 menu.add(0, 4, 1, "精品应用推荐").setIcon(
		  android.R.drawable.btn_star_big_on);
		 
		 return true;
	 }
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		  switch (item.getItemId()) {
		     case 2:
		    	 reload();
		      break;

		     case 3:
		      // Finishing leads to onDestroy, which relocks the files and stores guest mode.
		      finish();
		      break;
		     case 4:
		    	 YoumiOffersManager.showOffers(this, 0);
		    	  break;
		  }
		  return false;
	 }
	 /**
	  * For each entry from findALL, looks up its stored old path. If that path is non-empty, it
	  * moves the file from the entry's path back to the old path; entries with an empty old path
	  * stay where they are.
	  */
	 private void unlockpic()
	 {
		 Potolistdao podao =new Potolistdao(this);
		 String[] temp=podao.findALL();
		 for(int i=0;i<temp.length;i++)
		 {
			 String strold=podao.findbyoldname(temp[i]);
			 if(strold.length()>0)
			 {
				 this.copyFile(temp[i], strold);
			 }
		 }
	 }
	 /**
	  * Mirror of unlockpic. For example, an entry "/a/x.jpg" whose old path is "/b/x.jpg" moves
	  * /b/x.jpg to /a/x.jpg.
	  */
	 private void lockpic()
	 {
		 Potolistdao podao =new Potolistdao(this);
		 String[] temp=podao.findALL();
		 for(int i=0;i<temp.length;i++)
		 {
			 String strold=podao.findbyoldname(temp[i]);
			 if(strold.length()>0)
			 {
				 this.copyFile(strold,temp[i]);
			 }
		 }
	 }
	 /**
	  * Moves rather than copies: the file is renamed with File.renameTo. newPath needs a dot after
	  * its first character, otherwise nothing happens and false is returned. Example: oldPath
	  * "/a/b.jpg" with newPath "b.jpg" ends with newPath, so no rename takes place, yet the method
	  * still returns true.
	  */
	 public boolean copyFile(String oldPath, String newPath) { 

	      boolean bRet =false; 

	      try { 

	         File oldfile = new File(oldPath); 

	         if(newPath.indexOf(".")>0)
	        	 if(newPath.length()>newPath.indexOf("."))
	        	 {
	        		 
	        		 if(!oldPath.endsWith(newPath.toString()))
	        		 {
	        			 if (oldfile.exists()) { //文件存在时 

	    	            File inStream = new File(oldPath);
	    	            File fs= new File(newPath);
	    	            inStream.renameTo(fs);
	    	            
	    	           } 
	        		 }
	        		
	        		 // Set whenever the dot check passes, including when the source is absent or
	        		 // the paths match, so true does not mean a rename happened.
	        		 bRet=true;
	        	 }
	       

	      } catch (Exception e) { 

	         System.out.println("processFile.copyFile()   复制单个文件操作出错 " + e.getMessage()); 

	      } 
	      return bRet;
	      

	 }
	 
	 /**
	  * Streams sourceFile into targetFile in 5 KB chunks until read returns -1. The finally block
	  * closes both streams even when a read or write throws, and the IOException still reaches the
	  * caller.
	  */
	 public static void copynewFile(File sourceFile, File targetFile)
				throws IOException {
			BufferedInputStream inBuff = null;
			BufferedOutputStream outBuff = null;
			try {
				inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

				outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

				byte[] b = new byte[1024 * 5];
				int len;
				while ((len = inBuff.read(b)) != -1) {
					outBuff.write(b, 0, len);
				}
				outBuff.flush();
			} finally {
				if (inBuff != null)
					inBuff.close();
				if (outBuff != null)
					outBuff.close();
			}
	}
	 /**
	  * Returns true whenever no exception is thrown, whether the file was missing or present; the
	  * boolean from delete() does not change the result.
	  */
	 public  boolean   delFile(String   filePathAndName)   
	    {   
	        boolean   bRet=false;   
	        try   
	        {   
	            java.io.File   myDelFile   =   new   java.io.File(filePathAndName);   
	            if   (myDelFile.exists())   {   
	                myDelFile.delete();   
	            }   
	            bRet=true;
	        }   
	        catch   (Exception   e)   
	        {   
	          System.out.println("删除文件操作出错! "   +   e.getMessage());   
	        }   
	        return   bRet;  
	    }  
	 /**
	  * Shows the login dialog with an owner button and a tourist button. The owner button compares
	  * the typed text with the value stored as "pass". A match enters owner mode, unlocks the
	  * files and triggers a rescan. A mismatch resets to guest mode and opens a fresh dialog, so
	  * the prompt repeats until the password matches or the tourist button is pressed.
	  */
	 private void CreateLoginAlert() {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(getString(R.string.app_Loginmode));

			// Final so the click listener can read the password field from this view.
			final View DialogView = LayoutInflater.from(this).inflate(R.layout.login,
					null);
			ad.setView(DialogView);
			ad.setPositiveButton(getString(R.string.app_Owner), new DialogInterface.OnClickListener() {

		
				public void onClick(DialogInterface arg0, int arg1) {
						EditText password = (EditText) DialogView
								.findViewById(R.id.txt_password);
						String strtemp=password.getText().toString();
						Paramterdao pdao=new Paramterdao(Navigation.this);
						String stremp=pdao.findbyname("pass");						
						if(strtemp.equals(stremp))
						{
							ImageManager.setAdmin(1);
							pdao.Updateadmin("1");
							unlockpic();
							Navigation.this.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED,
									Uri.parse("file://"
											+ Environment
													.getExternalStorageDirectory())));
						}
						else
						{
							ImageManager.setAdmin(0);
							pdao.Updateadmin("0");
							CreateLoginAlert();
						}
			
					
				}

			});
			ad.setNegativeButton(getString(R.string.app_Tourist), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {
					
					// No ImageManager change is needed here because onCreate already set it to 0;
					// only the stored value is reset.
					new Paramterdao(Navigation.this).Updateadmin("0");
					Navigation.this.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://"
									+ Environment
											.getExternalStorageDirectory())));
				}
			});

			ad.show();// 显示对话框

		}
	 /**
	  * Restarts this screen with the same intent and no transition animation. Because finish runs
	  * onDestroy, files are relocked and guest mode is stored, and the new instance may ask for
	  * the password again.
	  */
	 public void reload() {
		  Intent intent = getIntent();
		  overridePendingTransition(0, 0);
		  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		  finish();
		  overridePendingTransition(0, 0);
		  startActivity(intent);
	 }
    /**
     * Runs on every finish, including reload and exits from the menu or the back dialog, so files
     * moved by unlockpic are moved back and guest mode is stored before the activity goes away.
     */
    protected void onDestroy() {
    	lockpic();
    	Navigation.this.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_MOUNTED,
				Uri.parse("file://"
						+ Environment
								.getExternalStorageDirectory())));
    	new Paramterdao(Navigation.this).Updateadmin("0");
    
      super.onDestroy();
    }
    /**
     * Paired with onPause so the analytics agent can track the session.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
}
public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
}
}
