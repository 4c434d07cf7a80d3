/*
 * Shows the album names kept as one comma-separated value under the "mypro" key in ParamtePdao,
 * and lets the user add or delete names through dialogs. Refreshdata reads that value, splits it
 * into Lisviewitem rows and builds a new MyListviewAdapter over them. The add and delete handlers
 * each rewrite the whole stored value with Update and then call Refreshdata, so the screen is
 * redrawn from the stored string after every change. Tapping a row's image or text looks up that
 * album's file paths in ParamterPddao and, when any exist, opens PictureScannerActivity2 with them
 * under the "bucket" extra.
 */
package com.dorroro.mygalley;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.mygalley.ui.Paramterdao;

import java.util.ArrayList;
import java.util.List;

public class Paramdef extends Activity {
    
	/**
	 * Rows for the list view. Refreshdata clears and refills this list, and the adapter holds this
	 * same list object.
	 */
	private ArrayList<Lisviewitem> infomations;
    private ArrayList<String> infomation=new ArrayList<String>();
    private int windowWidth;
    private MyListviewAdapter myListAdapter;
	private ListView listView;
	private Button but1;
	private Button but2;
	/**
	 * Last album name tapped in a row, set by the click handlers before the path lookup. The OK
	 * handler in CreateAlbumAlert declares its own local of the same name.
	 */
	String strtemp="";
	private String typepo;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paradef);
        
    	// The views must be found before Refreshdata runs, because it sets the adapter on
    	// listView.
    	getcontrol();
    	infomations = new ArrayList<Lisviewitem>();
    	WindowManager windowManager = getWindowManager();
	    windowWidth = windowManager.getDefaultDisplay().getWidth();
	    // Stored as a fifth of the display width. For example, a 1080-pixel display gives 216, and
	    // each row's text then gets windowWidth*3 = 648 pixels.
	    windowWidth=windowWidth/5;
	    
		// Key of the ParamtePdao row whose value holds all the album names. ParamtePdao seeds this
		// key with 'MY Album' when its database is created.
		typepo="mypro";
		Refreshdata();
    
	    
	    but2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Paramdef.this.finish();
			}
	    }); 
	    
	    but1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				CreateAlbumAlert();
			}});
    }
	
    public void getcontrol()
    {
    	listView = (ListView) findViewById(R.id.list_goods);
    	but1=(Button)findViewById(R.id.button1);
    	but2=(Button)findViewById(R.id.button2);
    }
    
  	/**
  	 * Asks for a new album name in a dialog inflated from R.layout.login, whose label is reset to
  	 * the album-name prompt.
  	 */
  	private void CreateAlbumAlert()
  	{
  		AlertDialog.Builder ad=new AlertDialog.Builder(this);
  		ad.setTitle(this.getString(R.string.app_Albumname));
  		
  		final View DialogView = LayoutInflater.from(this)
  			.inflate(R.layout.login, null);
  		TextView textv=(TextView)DialogView.findViewById(R.id.password);
  		textv.setText(this.getString(R.string.app_Albumname));
  		ad.setView(DialogView);
  		ad.setPositiveButton(this.getString(R.string.app_OK), new DialogInterface.OnClickListener(){
  			public void onClick(DialogInterface arg0,int arg1)
  			{
	  			EditText albumName=(EditText)DialogView.findViewById(R.id.txt_password);
	  			String strtemp=albumName.getText().toString();
	  			// Empty input leaves the stored value as it was, but the list is still refreshed
	  			// below.
	  			if(strtemp.length()>0)
	  			{
	  				ParamtePdao pdao=new ParamtePdao(Paramdef.this);
	  				String strName= pdao.findbyname(typepo);
	  				// Appends to the stored list, so "MY Album" plus "Trips" becomes "MY
	  				// Album,Trips". Duplicate names are not checked, and a name that contains a
	  				// comma becomes several entries when the value is split later.
	  				if(strName.length()==0)
	  				{
	  					strName=strtemp;
	  				}
	  				else
	  				{
	  					strName=strName+","+strtemp;
	  				}
	  				Paramter parmeder=new Paramter();
	  				parmeder.setStrtype(typepo);
	  				parmeder.setStrvalue(strName);
	  				// Update only rewrites an existing "mypro" row and never inserts one.
	  				pdao.Update(parmeder);
	  			}
  				Refreshdata();
  			}  			
  		});
  		ad.setNegativeButton(this.getString(R.string.app_Cancel), new DialogInterface.OnClickListener(){
  			public void onClick(DialogInterface arg0,int arg1)
  			{
  			}  			
  		});
  		ad.show();		
  	}
    
    /**
     * Rebuilds the rows from the stored comma-separated value and skips empty pieces, such as
     * those left by ",," or a trailing comma.
     */
    private void Refreshdata()
    {
    	infomations.clear();
    	// Re-attaching the previous adapter, whose list was just cleared, empties the view when
    	// nothing is stored and no new adapter is built. On the first call this adapter is still
    	// null.
    	listView.setAdapter(myListAdapter);
    	ParamtePdao pdao=new ParamtePdao(this);
	    String strName= pdao.findbyname(typepo);
	    if(strName.length()!=0)
	    {
		    String strarr[]=strName.split(",");
	    	for (int i = 0; i < strarr.length; i++) {
	    		if(strarr[i].length()>0)
	    		{
	    			infomations.add(new Lisviewitem(R.drawable.pro2,strarr[i],windowWidth*3));
	    		}
	        }	 
		    myListAdapter = new MyListviewAdapter(this,infomations);
		    myListAdapter.notifyDataSetChanged();
			listView.setAdapter(myListAdapter);
	    }
    }

    /**
     * Adapter over the Lisviewitem rows. Each row's image and text open the album, and its button
     * removes the name from the stored list.
     */
    public class MyListviewAdapter extends BaseAdapter {
	    private Activity context = null;
	    private List<Lisviewitem> list;
		
		public MyListviewAdapter(Activity context, List<Lisviewitem> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
            return list.size();
        }

		public Object getItem(int position) {
            return list.get(position);
        }

		public long getItemId(int position) {
            return position;
        }

		/**
		 * Inflates a new row on every call without reusing convertView. The listeners bound here
		 * capture this row's item and text view.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

            View itemView = context.getLayoutInflater().inflate(R.layout.list_item, null);
          
            final Lisviewitem info = list.get(position);
            final TextView textView = (TextView) itemView.findViewById(R.id.infoItem);
            ImageView imageView=(ImageView) itemView.findViewById(R.id.imageItem);
            Button detail = (Button) itemView.findViewById(R.id.detailItem);

            textView.setText(info.getText());
            // The pixel width comes from the item, which Refreshdata builds with three fifths of
            // the display width.
            textView.getLayoutParams().width=info.getBtnWidth1();
            imageView.setImageResource(info.getImageResource());
            imageView.setOnClickListener(new View.OnClickListener(){
            	public void onClick(View v){
            		ParamterPddao ddao=new ParamterPddao(Paramdef.this);
            		// findbyALL returns only paths whose files still exist, so when none remain
            		// the tap does nothing.
            		strtemp=info.getText();
    				String[] arrtemp=ddao.findbyALL(strtemp);
    				Intent intent=new Intent();
    				if(arrtemp.length>0)
    				{
	    				intent.setClass(Paramdef.this, PictureScannerActivity2.class); 
	    				Bundle bundle = new Bundle();  
	    				bundle.putStringArray("bucket", arrtemp);  
	    				intent.putExtras(bundle);  

	    				Paramterdao pdao=new Paramterdao(Paramdef.this);
	    	        	pdao.Updateclub(strtemp);
	    	        	Paramdef.this.startActivity(intent);
    				}
            	}
            });
            
            // Performs the same action as the image click, so either part of the row opens the
            // album.
            textView.setOnClickListener(new View.OnClickListener(){
            	public void onClick(View v){
            		ParamterPddao ddao=new ParamterPddao(Paramdef.this);
            		strtemp=info.getText();
    				String[] arrtemp=ddao.findbyALL(strtemp);
    				Intent intent=new Intent();
    				if(arrtemp.length>0)
    				{
	    				intent.setClass(Paramdef.this, PictureScannerActivity2.class); 
	    				Bundle bundle = new Bundle();  
	    				bundle.putStringArray("bucket", arrtemp);  
	    				intent.putExtras(bundle);  

	    				Paramterdao pdao=new Paramterdao(Paramdef.this);
	    	        	pdao.Updateclub(strtemp);
	    	        	Paramdef.this.startActivity(intent);
    				}
            	}
            });

            detail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Asks for confirmation before removing the album name. The handler changes
                    // only the name list and leaves this album's ParamterPddao rows in place.
                    new AlertDialog.Builder(context)
                    .setTitle(Paramdef.this.getString(R.string.app_Deletealbum))
                    .setMessage(Paramdef.this.getString(R.string.app_suretoDelete))
                    .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
     	            			 ParamtePdao pdao=new ParamtePdao(context);
     	            		     // Reads the stored value again instead of using the adapter's
     	            		     // rows, so the rewrite starts from what is in the database.
     	            		     String strName= pdao.findbyname(typepo);
     	            		     // album entry to drop, matched as a whole list item
     	            		     String strdel=textView.getText()+"";
     	            		     if(strName==",")
     	            		     {
     	            		    	strName="";
     	            		     }
     	            		     if(strName.length()>0)
     	            		     {
     	            		    	 String[] strarr=strName.split(",");
     	            		    	 strName="";
     	            		    	 // Keeps each non-empty entry that differs from the row's
     	            		    	 // text, so every copy of that name is removed. For example,
     	            		    	 // "MY Album,Trips,Pets" minus "Trips" builds "MY
     	            		    	 // Album,Pets,", and the trailing comma is then cut.
     	            		    	 for(int i=0;i<strarr.length;i++)
     	            		    	 {
     	            		    		 if(strarr[i].length()>0 && !strarr[i].equals(strdel))
     	            		    		 {
     	            		    			strName=strName+strarr[i]+","; 
     	            		    		 }
     	            		    	 }
     	            		    	 if(strName.length()>0)
     	            		    	 {
     	            		    		strName=strName.substring(0,strName.length()-1);
     	            		    	}
     	            		     }
     	            		     Paramter parmeder=new Paramter();
     	            		     parmeder.setStrtype(typepo);
     	            		     parmeder.setStrvalue(strName);
     	            		     // The value is written even when it is empty, which leaves
     	            		     // "mypro" with an empty value and the list with no rows.
     	            		     pdao.Update(parmeder);
     	            			 // Refreshdata then replaces this adapter with a new one built
     	            			 // from the stored value.
     	            			 notifyDataSetChanged();
     	            			 Paramdef.this.Refreshdata();
                            }
                        })
                    .setNegativeButton(Paramdef.this.getString(R.string.app_Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                }
            });
            return itemView;
		}

	}
}
