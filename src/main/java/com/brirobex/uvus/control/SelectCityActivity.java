/*
 * Shows the cached city list in a filterable list and lets the user switch it to a drag-to-reorder
 * view of the priority cities. onCreate wires the search box and its clear button, then places a
 * plain ListView backed by SelectPriorityCityArrayAdapter inside the city_fragment_container
 * frame. changeOrder swaps that view for a DragSortListView backed by
 * SelectPriorityCityOrderArrayAdapter, and back again, using the list's tag to know which mode is
 * showing. Drops are written to the shared city cache, and onPause saves that cache so priority
 * and order changes persist.
 */
package com.brirobex.uvus.control;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.data.SimpleCache;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class SelectCityActivity extends ParentViewActivityAbstract  {
	/**
	 * Replaced by a new ListView or DragSortListView on every changeOrder call; its tag,
	 * NORMAL_STATE or PRIORITY_STATE, is the only record of which mode is shown.
	 */
	private ListView listView=null;
	private EditText filterText = null;
	private ImageButton clearTextBtn = null;
	private SelectPriorityCityArrayAdapter adapterNormal = null;
	private SelectPriorityCityOrderArrayAdapter adapterPriority = null;
	private static final String NORMAL_STATE="Normal";
	private static final String PRIORITY_STATE="Priority";
	private Context context = null;	
	/**
	 * Built by buildController each time the priority view is created, and used as both the float
	 * view manager and the touch listener of that DragSortListView.
	 */
	private DragSortController mController;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_city);
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard from opening on its own when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
      
// Set up the filter for the array adapter
        filterText = (EditText) findViewById(R.id.search_box);
		filterText.addTextChangedListener(filterTextWatcher);
		// The cursor starts hidden and appears only while the box has focus, through the focus
		// listener below.
		filterText.setFocusableInTouchMode(true);
		filterText.setCursorVisible(false);
		
		clearTextBtn = (ImageButton) findViewById(R.id.delete_text);
		// Starts hidden because the box starts empty; the touch and key listeners show it once
		// text is present.
		clearTextBtn.setVisibility(View.INVISIBLE);
		
		// Set up the event listener to clear the filter and hide the delete button
		clearTextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// Emptying the text fires filterTextWatcher, and filtering with an empty
					// string gives back the adapter's full list.
					filterText.setText("");
					filterText.setSelected(false);
					clearTextBtn.setVisibility(View.INVISIBLE);
					
			}
		});
		
		// Set up the event listener to avoid display the clear button when it is empty
		filterText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					if(filterText.getText().toString().equals(""))
						clearTextBtn.setVisibility(View.INVISIBLE);
					else 
						clearTextBtn.setVisibility(View.VISIBLE);
				}
				
				// Returning false leaves the event unconsumed, so the EditText still handles the
				// tap normally.
				return false;
			}
		});
		
		
		filterText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
		    public void onFocusChange(View v, boolean hasFocus) {
		    	if(hasFocus)
		    		filterText.setCursorVisible(true);
		    	else
		    		filterText.setCursorVisible(false);
		    }
		});
		
		
		filterText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
					if(filterText.getText().toString().equals(""))
						clearTextBtn.setVisibility(View.INVISIBLE);
					else 
						clearTextBtn.setVisibility(View.VISIBLE);

				// Also returns false so key input still reaches the EditText; the visibility check
				// runs on every key event, both down and up.
				return false;
			}
		});
		
        
        
        // Rows come from the city cache's getCityList; the same cache is later read for the
        // priority list and saved in onPause.
        adapterNormal = new SelectPriorityCityArrayAdapter(this,  SimpleCache.getInstance().getCityCache(context).getCityList());
        
        FrameLayout vContainer = (FrameLayout) findViewById(R.id.city_fragment_container);
        
        listView= new ListView(this);
        listView.setAdapter(adapterNormal);
        // The tag marks this as the normal, filterable mode, which is the case changeOrder checks
        // first.
        listView.setTag(NORMAL_STATE);
        listView.setFocusableInTouchMode(true); 
       listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        vContainer.addView(listView);

	    }
	 
	 @Override
	protected void onStart() {
		super.onStart();
		
	  }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Persists any priority and order changes made through the adapters or by drops while the
		// screen was open.
		SimpleCache.getInstance().getCityCache(context).save();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		filterText.removeTextChangedListener(filterTextWatcher);
	}
	
	// Create a new TextWatcher for the list
			private TextWatcher filterTextWatcher = new TextWatcher() {

				public void afterTextChanged(Editable s) {

				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Each edit reruns the adapter's filter, which works in the background and
					// refreshes the list when it finishes.
					adapterNormal.getFilter().filter(s);
				}

			};
	 
	 /**
	  * Toggles between the two modes, read from the current list's tag. A new list view is created
	  * each time, a DragSortListView for priority mode and a plain ListView for normal mode, and
	  * the old view is removed from the container before the new one is added.
	  */
	 public void changeOrder(View view) {
		  
		 	if (listView.getTag().equals(NORMAL_STATE)) {
		        
		        
		 	// With no priority cities there is nothing to order, so the call returns before
		 	// touching the button label or the view, and the screen stays in normal mode.
		 	if(SimpleCache.getInstance().getCityCache(context).getCityPriorityList()==null || SimpleCache.getInstance().getCityCache(context).getCityPriorityList().isEmpty())
		        	return;
			((Button) findViewById(R.id.edit_city_button)).setText("Confirm");
			
			adapterPriority = new SelectPriorityCityOrderArrayAdapter(this,  SimpleCache.getInstance().getCityCache(context).getCityPriorityList());
           
	    	
	    	FrameLayout vContainer = (FrameLayout) findViewById(R.id.city_fragment_container);
	        
	    	vContainer.removeView(listView);
	    	listView = new DragSortListView(this,null);
	    	
	    		
	    	// Because the controller is also the touch listener, drags that start on a row's
	    	// drag_handle are routed through it.
	    	mController = buildController((DragSortListView) listView);
	    	((DragSortListView) listView).setFloatViewManager(mController);
	    	((DragSortListView) listView).setDragEnabled(dragEnabled);
	    	((DragSortListView) listView).setDropListener(onDrop);
	    	listView.setOnTouchListener(mController);
            listView.setAdapter(adapterPriority);
            listView.setTag(PRIORITY_STATE);
            listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            adapterNormal.notifyDataSetChanged();
	        vContainer.addView(listView);
		  } 		 	
		  else {
		  
		    	// A fresh adapter reads getCityList again, so its rows reflect priority and order
		    	// changes made in the other mode.
		    	adapterNormal = new SelectPriorityCityArrayAdapter(this,  SimpleCache.getInstance().getCityCache(context).getCityList());
		    	
		    	((Button) findViewById(R.id.edit_city_button)).setText("Edit ...");
		    	FrameLayout vContainer = (FrameLayout) findViewById(R.id.city_fragment_container);
		        
		    	vContainer.removeView(listView);
		    	listView = new ListView(this);
		    	
		      	listView.setAdapter(adapterNormal);
		       	listView.setTag(NORMAL_STATE);
		       	listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		       	adapterPriority.notifyDataSetChanged();
			    vContainer.addView(listView);

		  }
	 }

	 /**
	  * Applies a finished drag: for example, dragging row 3 to row 0 calls updatePriorityOrder(3,
	  * 0) on the city cache and then redraws the priority rows; a drop onto its own row changes
	  * nothing.
	  */
	 private DragSortListView.DropListener onDrop =
			    new DragSortListView.DropListener() {
			        @Override
			        public void drop(int from, int to) {
			            if (from != to) {
			                SimpleCache.getInstance().getCityCache(context).updatePriorityOrder(from, to);
			                adapterPriority.notifyDataSetChanged();
			            }
			        }
	 };
	 
	  /**
	   * Sets up reordering only: rows move by the view with id drag_handle, dragging starts on
	   * touch down, and removal is off, so the fling-remove mode and click_remove id have no
	   * effect while removeEnabled is false. The public fields below are read only here, so
	   * changing them affects only the next priority view built.
	   */
	  private DragSortController buildController(DragSortListView dslv) {
		        DragSortController controller = new DragSortController(dslv);
		        controller.setDragHandleId(R.id.drag_handle);
		        controller.setClickRemoveId(R.id.click_remove);
		       controller.setRemoveEnabled(removeEnabled);
		        controller.setSortEnabled(sortEnabled);
		        controller.setDragInitMode(dragStartMode);
		        controller.setRemoveMode(removeMode);
		        return controller;
		    }
	    
	    public int dragStartMode = DragSortController.ON_DOWN;
	    public boolean removeEnabled = false;
	    public int removeMode = DragSortController.FLING_REMOVE;
	    public boolean sortEnabled = true;
	    public boolean dragEnabled = true;
	    
	    /**
	     * Returns the menu_search string as this screen's name.
	     */
	    protected String setActivityName(){
	    	return this.getString(R.string.menu_search);
	    }
}
