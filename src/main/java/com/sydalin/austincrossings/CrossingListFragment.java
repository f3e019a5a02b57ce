/*
 * Shows crossings in a ListView through CrossingListAdapter, filters them from the toolbar text
 * box and the filter menu toggles, and opens a DetailFragment when a row is tapped. A long press
 * starts a multi-selection kept in adapter.bookmarkSelection. While actionMode is open, taps
 * toggle rows instead of opening details, and the contextual menu bookmarks or unbookmarks every
 * selected crossing. The create method must run first, since every method reads app. The
 * view-creation method (logged as List:onCreateView) must run before the menu and filter methods,
 * since they use adapter and toolbar. clearingFilter is raised only around the code that empties
 * the filter box, so the filter call made from onTextChanged can tell a clear from typing.
 */
package com.sydalin.austincrossings;

import android.os.Bundle;
import android.support.v4.app.ab;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.eq;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.parse.bg;

import java.util.HashMap;
import java.util.Map;

public final class CrossingListFragment extends android.support.v4.app.o
implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Set in the create method. It supplies the debug-logging switch, the saved filter flags and
	 * GUIDs in crossingData, and mainActivity.
	 */
	App app;
	Menu menu;
	public ListView listView;
	private View rootView;
	/**
	 * Non-null while the selection action mode is open; onItemClick uses this to choose between
	 * opening details and toggling selection.
	 */
	ActionMode actionMode;
	CrossingListAdapter adapter;
	private Toolbar toolbar;
	/**
	 * True only during the setText("") calls in onClick and the clear-filter menu case, and false
	 * the rest of the time.
	 */
	boolean clearingFilter = false;
	
	/**
	 * Drives the contextual bar started by toggleItemSelection. It inflates context_menu, applies
	 * bookmark changes to the selected rows, and resets the selection when the mode ends.
	 */
	private ActionMode.Callback actionModeCallback =
	    new ActionMode.Callback()
	{				
	    @Override
        public void onDestroyActionMode(
        	final ActionMode mode)
        {   
	    	CrossingHelper.log(app.debugLogging, "List:DestroyActionMode", "ENTER");
	    	
            // Replacing the selection with an empty array and notifying makes the adapter redraw
            // every row against no selection. This also runs when toggleItemSelection finishes the
            // mode after the last row is deselected.
            adapter.bookmarkSelection = new SparseBooleanArray();
            adapter.notifyDataSetChanged(); 
        	
			// Null lets the next long press start a fresh mode and lets onItemClick open details
			// again.
			actionMode = null;	
			
		    CrossingHelper.log(app.debugLogging, "List:DestroyActionMode", "EXIT");
        }			
		
		@Override
        public boolean onCreateActionMode(
        	final ActionMode mode, 
        	final Menu menu)
        {			    	
			CrossingHelper.log(app.debugLogging, "List:CreateActionMode", "ENTER");
			
        	MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.context_menu, menu);			
            
            CrossingHelper.log(app.debugLogging, "List:CreateActionMode", "EXIT");
            
            return true;
        }

		@Override
        public boolean onPrepareActionMode(
        	final ActionMode mode, 
        	final Menu menu)
        {			
            // False: the menu inflated in onCreateActionMode never needs updating on later
            // prepares.
            return false;
        }

		@Override
        public boolean onActionItemClicked(
        	final ActionMode mode, 
        	final MenuItem item)
        {		
			CrossingHelper.log(app.debugLogging, "List:ActionItemClicked", "ENTER");
			
			// Any item other than the two bookmark entries keeps false, so it goes down the
			// unregister path for every selected crossing.
			boolean crossingNeedsBookmark = false;
			
			// Decide whether the selected crossings get bookmarked or unbookmarked.
			if (item.getItemId() == R.id.menuContextBookmarkAdd)
			{
				crossingNeedsBookmark = true;				
			}			
			else if (item.getItemId() == R.id.menuContextBookmarkDel)
			{
				crossingNeedsBookmark = false;
			}		
			
			SparseBooleanArray selection = 
				adapter.bookmarkSelection;
			
			// Only positions stored as true are walked, because toggleItemSelection deletes
			// deselected keys. The selection is not cleared here, so the mode stays open until
			// dismissed.
			for (int i = 0; i < selection.size(); i++)
			{
				Crossing crossing = 
					adapter.getCrossing(selection.keyAt(i));
				int selectedPosition = selection.keyAt(i);
				// Turns the adapter position into a child index. For example, with the first
				// visible row at 12, selected position 15 gives child 3.
				int adjustedPosition = selectedPosition - 
				    listView.getFirstVisiblePosition();
				// Index of the last visible row, relative to the first
				// visible one.
				int lastVisiblePosition = 
				    listView.getLastVisiblePosition() - 
				    listView.getFirstVisiblePosition();				
				
				CrossingHelper.log(app.debugLogging, "List:ActionItemClicked", "----------");
				
				CrossingHelper.log(
					app.debugLogging,
					"List:ActionItemClicked", 
					"Setting bookmark for selected crossing: " + 
					crossing.crossingId);
				
				CrossingHelper.log(
					app.debugLogging,
					"List:ActionItemClicked", 
					"Selected item's actual position: " +
					Integer.toString(selectedPosition));
				
				CrossingHelper.log(
					app.debugLogging,
					"List:ActionItemClicked", 
					"Selected item's adjusted position: " +
					Integer.toString(adjustedPosition));
				
				CrossingHelper.log(
					app.debugLogging,
					"List:ActionItemClicked", 
					"List last visible position: " +
					Integer.toString(lastVisiblePosition));				
				
				// Only rows currently on screen have a view to update.
	            if (adjustedPosition >= 0 && adjustedPosition <= lastVisiblePosition)
	            {
	            	// Example: first visible 12 and last visible 20 give lastVisiblePosition 8, so
	            	// positions 12 to 20 map to children 0 to 8. Position 25 gives 13 and only
	            	// gets the registration call below.
	            	CrossingHelper.log(
	                    	app.debugLogging, 
	                    	"List:ActionItemClicked", 
	                    	"In bounds, setting bookmark icon"); 
	
					if (crossingNeedsBookmark)
					{		
						listView.getChildAt(
							adjustedPosition).findViewById(R.id.imgBookmarkIndicator).setVisibility(View.VISIBLE);	
					}
					else
					{
						listView.getChildAt(
							adjustedPosition).findViewById(R.id.imgBookmarkIndicator).setVisibility(View.INVISIBLE);	
					}
	            }
	            else
	            {
	            	CrossingHelper.log(
	                    	app.debugLogging, 
	                    	"List:ActionItemClicked", 
	                   "Out of bounds, only setting bookmark status but not icon, leaving it for the listview to draw");
	            }
			
				// This runs for every selected crossing, visible or not; the bookmark change goes
				// to CrossingHelper.setPushRegistration with the app and the crossing.
				if (crossingNeedsBookmark)
				{
					CrossingHelper.setPushRegistration(
						SubscriptionAction.RegisterCrossing, app, crossing);	            
				}
				else
				{
					CrossingHelper.setPushRegistration(
						SubscriptionAction.UnregisterCrossing, app, crossing);
				}
			}
            
            CrossingHelper.log(app.debugLogging, "List:ActionItemClicked", "EXIT");
            
            return true;
        }      
    };	
	
	@Override
    public final void a(final Bundle savedInstanceState)
    {
    	// app must be assigned before anything else, since the next log call and every later
    	// method read app.debugLogging.
    	app = (App)f().getApplication();
        CrossingHelper.log(app.debugLogging, "List:onCreate", "ENTER");
        
        super.a(savedInstanceState);    
        // Starts with the soft keyboard hidden even though the toolbar holds the filter EditText.
        f().getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
        CrossingHelper.log(app.debugLogging, "List:onCreate", "EXIT");
    }

	@Override
    public final View a(
		final LayoutInflater inflater, 
		final ViewGroup container,
		final Bundle             savedInstanceState)
	{
		CrossingHelper.log(app.debugLogging, "List:onCreateView", "ENTER");

		super.a(inflater, container, savedInstanceState);		
		i();
		
		this.rootView = inflater.inflate(
		    R.layout.crossing_list_fragment, container, false);
		
		// The adapter is created here. applyFilterItem and onTextChanged call
		// adapter.filterCrossings, so they depend on this method having run.
		this.adapter = 
			new CrossingListAdapter(this.f().getApplicationContext(), f(), app);
		
		this.listView = (ListView) this.rootView.findViewById(R.id.list);
		this.listView.setAdapter(this.adapter);   
		
		this.listView.setOnItemClickListener(this);		
		
		// A long press always toggles the row, even with no action mode open, which is how a
		// selection begins. Returning true consumes the press, so no click is also delivered.
		this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
		    @Override
		    public boolean onItemLongClick(
		    	final AdapterView<?> parent,
			    final View           view, 
			    final int            position, 
			    final long           id) 
		    {
		        CrossingHelper.log(app.debugLogging, "List:LongClick", "ENTER");
		        
		        CrossingListFragment.this.toggleItemSelection(position);
		        
		        CrossingHelper.log(app.debugLogging, "List:LongClick", "EXIT");
		        
		        return true;
		    }
		});		
		
		// The toolbar is looked up through f(), not rootView, so the filter box and clear button
		// sit outside this fragment's own layout.
		this.toolbar = (Toolbar) f().findViewById(R.id.appToolbar);	
		
		EditText listEditFilter = 
			(EditText) this.toolbar.findViewById(R.id.editListFilter);
		
		// Routes every change to the filter box, whether typed or set by code, to onTextChanged.
		listEditFilter.addTextChangedListener(this);		
		
		CrossingHelper.log(app.debugLogging, "List:onCreateView", "EXIT");
		
		return this.rootView;
	}

	@Override 
    public final void d()
	{
		CrossingHelper.log(app.debugLogging, "List:onStop", "ENTER");
		
		super.d();
		
		CrossingHelper.log(app.debugLogging, "List:onStop", "EXIT");
	}

	@Override
    public final void a(final Menu menu, final MenuInflater inflater)
	{   
		CrossingHelper.log(app.debugLogging, "List:onCreateOptions", "ENTER");
		
		super.a(menu, inflater);	
		
		// Marks the list as the current screen on MainActivity before the toolbar is rebuilt.
		this.app.mainActivity.currentFragmentName = "List"; 
		
		View framePanelTabs = 
			this.f().findViewById(R.id.layoutTabs);				
		
		framePanelTabs.setVisibility(View.VISIBLE);
		
		MenuItem menuAdd = menu.findItem(R.id.menuBookmarkAdd);
		MenuItem menuDel = menu.findItem(R.id.menuBookmarkDel);
		
		// Single-crossing bookmark entries are hidden on the list; bookmarking here goes only
		// through the selection action mode.
		menuAdd.setVisible(false);
		menuDel.setVisible(false);
		
		((MainActivity)this.f()).currentFragment = this;	
			
		LayoutInflater li = LayoutInflater.from(f());			
		
		// A new custom toolbar view is inflated on every menu build. Its title and spinner are
		// hidden because the list shows the filter box in their place.
		final View v = li.inflate(R.layout.toolbar_custom_view, null);		
		
		View textToolbarTitle = 
		    v.findViewById(R.id.textToolbarTitle);
		
		View progressSpinner =
			v.findViewById(R.id.progressSpinner);
		
		textToolbarTitle.setVisibility(View.GONE);
		progressSpinner.setVisibility(View.GONE);		
		
		eq params = 
			new eq(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		this.toolbar.setNavigationIcon(null);
		this.toolbar.setLogo(R.drawable.icon_mono);
		// Replaces the copy added when the menu was last built.
		this.toolbar.removeView(this.toolbar.findViewById(R.id.toolbarCustomView));
		this.toolbar.addView(v, params);
		
		ImageButton clearFilter =
			(ImageButton) this.toolbar.findViewById(R.id.menuClearFilter);
		
		clearFilter.setOnClickListener(this);
		
		// The cast needs the button's parent to be a FrameLayout. The button is then sized to 50
		// by 50 pixels with a 10 pixel right margin.
		FrameLayout.LayoutParams paramsClearFilter = 
			(FrameLayout.LayoutParams) clearFilter.getLayoutParams();
		
		paramsClearFilter.width = 50;
		paramsClearFilter.height = 50;
		paramsClearFilter.rightMargin = 10;
		paramsClearFilter.bottomMargin = 0;
		
		this.toolbar.findViewById(R.id.menuClearFilter).setLayoutParams(
			paramsClearFilter);
		
		this.toolbar.findViewById(R.id.editListFilter).setVisibility(
		    View.VISIBLE);
		
		this.toolbar.findViewById(R.id.menuClearFilter).setVisibility(
			View.VISIBLE);
		
		this.toolbar.findViewById(R.id.textToolbarTitle).setVisibility(
			View.INVISIBLE);
		
		this.menu = menu;

		// Reapplies the flags saved in crossingData. Each call sets the menu check mark and
		// re-runs the adapter filter with the current text, so the filters survive a menu rebuild.
		applyFilterItem(
			app.crossingData.filterShowOpen, menu.findItem(R.id.menuFilterOpen));
		
		applyFilterItem(
			app.crossingData.filterShowClosed, menu.findItem(R.id.menuFilterClosed));
		
		applyFilterItem(
			app.crossingData.filterShowBookmarks, menu.findItem(R.id.menuFilterBookmarks));			

		CrossingHelper.log(app.debugLogging, "List:onCreateOptions", "EXIT");
	}
	
	@Override
    public final boolean a(final MenuItem item)
	{
	    CrossingHelper.log(app.debugLogging, "List:onOptSelected", "ENTER");
		
		switch (item.getItemId())
		{	
		// The flag is set before setText so onTextChanged, which fires during setText, passes it
		// to the adapter; it is cleared after, so later typing filters again.
		case (R.id.menuClearFilter):
		{
			// Flag that the filter text is being cleared
			this.clearingFilter = true;
			((EditText)this.toolbar.findViewById(R.id.editListFilter)).setText("");
			this.clearingFilter = false;
			// Hides the keyboard after clearing; onClick, which serves the toolbar button, does
			// the same clear without this step.
			f().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);	
			break;
		}
		default:
		{
			break;
		}
		}
		
		CrossingHelper.log(app.debugLogging, "List:onOptSelected", "EXIT");
		
		return super.a(item);
	}
	
	/**
	 * Flips one position in the selection and keeps the action mode in step. It starts the mode at
	 * the first selection, finishes it when the last is removed, and otherwise titles it with the
	 * count, such as "3 selected".
	 */
	private void toggleItemSelection(
			final int position)
	{
	    CrossingHelper.log(app.debugLogging, "List:onListItemCheck", "ENTER");
		
		// get returns false for absent keys, so an unselected position yields true and is stored.
		// A selected position is deleted rather than stored as false, which keeps size() equal to
		// the number selected.
		boolean isSelected = !adapter.bookmarkSelection.get(position);
		
		// If the boolean stored at this position in the selection SparseArray
		// is true, remove it; otherwise, set it to true
		if (isSelected)
		{
		    
			adapter.bookmarkSelection.put(
				position, true);			
		}
		else
		{
			adapter.bookmarkSelection.delete(position);			
		}
		
		// Redraws the rows so the adapter can reflect the changed selection.
		adapter.notifyDataSetChanged();
		
		boolean hasCheckedItems = 
			this.adapter.bookmarkSelection.size() > 0;
		
	    // The null check keeps a second mode from starting while one is open.
	    if (hasCheckedItems && this.actionMode == null)
	    { 
	        // there are some selected items, start the actionMode
	    	this.actionMode = 
	    		this.f().startActionMode(
	    			this.actionModeCallback);
	    }
	    else if (!hasCheckedItems && this.actionMode != null)
	    {
	        // there no selected items, finish the actionMode
	    	this.actionMode.finish();
	    }
	    
	    // After finish(), onDestroyActionMode resets the selection and nulls actionMode; only a
	    // live mode gets a title.
	    if (this.actionMode != null)
	    {
		    // set action mode title on item selection
	    	this.actionMode.setTitle(
	    	    this.adapter.bookmarkSelection.size() + " selected");
	    }	
	    
	    CrossingHelper.log(app.debugLogging, "List:onListItemCheck", "EXIT");    
	}
    
    /**
     * Stores a menu toggle in crossingData and re-filters the adapter with that category, the
     * current filter text and clearingFilter. An item other than the three filter ids only gets
     * its check mark set.
     */
    public final void applyFilterItem(		
        final boolean filterStatus,
        final MenuItem item)
    {
    	CrossingHelper.log(app.debugLogging, "List:ShowListItem", "ENTER");	
    	    	
    	CrossingHelper.log(
    		app.debugLogging, "List:ShowListItem", 
    		"ShowListItem: " + filterStatus);  	
    	    	    	
    	if (item.getItemId() == R.id.menuFilterOpen)
    	{
    		CrossingHelper.log(app.debugLogging, "List:ShowListItem", "Showing open crossings.");  
    		
    		this.app.crossingData.filterShowOpen = 
    			filterStatus;
    		
    		this.adapter.filterCrossings(
    	    	((EditText)this.toolbar.findViewById(R.id.editListFilter)).getText().toString(),
    	    	CrossingFilter.Open,
    	    	filterStatus,
    	    	this.clearingFilter);    		
    	}
    	else if (item.getItemId() == R.id.menuFilterClosed)
    	{
    		CrossingHelper.log(app.debugLogging, "List:ShowListItem", "Showing closed crossings.");        		
    		
    		this.app.crossingData.filterShowClosed =
    	    	filterStatus;
    		
    		this.adapter.filterCrossings(
    	    	((EditText)this.toolbar.findViewById(R.id.editListFilter)).getText().toString(),
    	    	CrossingFilter.Closed,
    	    	filterStatus,
    	    	this.clearingFilter);  			
    	}
    	else if (item.getItemId() == R.id.menuFilterBookmarks)
    	{
    		CrossingHelper.log(
    			app.debugLogging, "List:ShowListItem", 
    			"Showing bookmarked crossings.");    
    		
    		this.app.crossingData.filterShowBookmarks =
    	    	filterStatus;
    		
    		this.adapter.filterCrossings(
    	    	((EditText)this.toolbar.findViewById(R.id.editListFilter)).getText().toString(),
    	    	CrossingFilter.Bookmarked,
    	    	filterStatus,
    	    	this.clearingFilter);  			
    	}    
        
    	item.setChecked(
    		filterStatus);   
        
        CrossingHelper.log(app.debugLogging, "List:ShowListItem", "EXIT");        
    }

	@Override
    public final void onItemClick(
        final AdapterView         parentAdapter,
    	final View                view, 
    	final int                 position, 
    	final long                id)
    {			
	    CrossingHelper.log(app.debugLogging, "List:onItemClick", "ENTER");
		
		// With selection mode open, a tap extends or shrinks the selection instead of opening
		// details.
		if (this.actionMode == null)
		{
   	        Crossing row =
   	            (Crossing)((ListView) this.f().findViewById(R.id.list)).getItemAtPosition(
   	                position);   		

			CrossingHelper.log(
				app.debugLogging, 
				"List:onItemClick", 
				"Analytics: Tracking listview item click" +
				" at position: " +
				Integer.toString(position) +
				", crossing ID: " +
				Long.toString(row.crossingId));       			   		
   			      	    	
    	    // Builds the parameter map for the ListItemClick event passed to bg.a. The
    	    // continuation given to its result only writes a log line.
    	    Map<String, String> params = new HashMap<String, String>();	
    	    params.put("TimeStamp", CrossingHelper.formatTimestamp());
    	    params.put("Action", AnalyticsEvent.ListItemClick.toString());
    	    params.put("UserGUID", this.app.crossingData.userGuid);
    	    params.put("SessionGUID", this.app.crossingData.sessionGuid);
    	    
    	    params.put("ItemPosition", Integer.toString(position));
    		
    	    params.put("CrossingID", Long.toString(row.crossingId)); 
    	    
    	    bg.a("ListItemClick", params).a(
	    	    new a.j<Void, Object>() {
				    @Override
				    public Object a(final a.l<Void> task) {
	    		
	    	    		CrossingHelper.log(
	    	    			app.debugLogging, 
	    	    			"List:onItemClick", 
	    	    			"Analytics: Tracked listview item click");    		
	    		
					return null;
				    }
	    	    }
    	    ); 
			
   	        // Each tap builds a new DetailFragment, tagged "detailFrag", that receives the
   	        // crossing id under the key "xid".
   	        android.support.v4.app.o newFragment = new DetailFragment();
   	        
   	        Bundle args = 
   	            new Bundle();
   	        
   	        args.putLong("xid", row.crossingId);
   	        newFragment.e(args);

			if (this.g())
			{
   				ab ft = 
   					B.a();
   			  
   				ft.c(this);
   				ft.b(
   					newFragment, "detailFrag");
   				ft.a();
   				ft.c();        			
			}	
		}
		else
		{
			this.toggleItemSelection(position);
		}
		
	    CrossingHelper.log(app.debugLogging, "List:onItemClick", "EXIT");		
    }

	/**
	 * Handles the toolbar clear button with the same sequence as the clear-filter menu case,
	 * without hiding the keyboard.
	 */
	@Override
    public final void onClick(final View v)
    {
	    CrossingHelper.log(app.debugLogging, "List:onClick", "ENTER");
	    
		// Flag that the filter text is being cleared
		this.clearingFilter = true;
		
		((EditText)this.toolbar.findViewById(R.id.editListFilter)).setText("");
		
		this.clearingFilter = false;
		
	    CrossingHelper.log(app.debugLogging, "List:onClick", "EXIT");
    }	

	/**
	 * Required by TextWatcher; filtering happens only in onTextChanged.
	 */
	@Override
    public final void beforeTextChanged(
    	final CharSequence s, 
    	final int start,
    	final int count, 
    	final int after)
	{		
    }

	/**
	 * Runs on every edit, including the programmatic clears. Unlike applyFilterItem, it leaves the
	 * crossingData flags untouched and passes ByPass with true alongside the term.
	 */
	@Override
    public final void onTextChanged(
    	final CharSequence s, 
    	final int start,
    	final int before, 
    	final int count)
	{ 
	    CrossingHelper.log(app.debugLogging, "List:onTextChanged", "ENTER");
		
    	// Filter based on the text term.
    	
    	String filterTerm = s.toString();
    	
    	CrossingHelper.log(
    		app.debugLogging, "List:onTextChanged", 
    		"String to filter for: " + filterTerm);
		
    	this.adapter.filterCrossings(
        	filterTerm,
        	CrossingFilter.ByPass,
        	true, 
        	this.clearingFilter);
    	
	    CrossingHelper.log(app.debugLogging, "List:onTextChanged", "EXIT");
    }

	/**
	 * Left empty, as the new text is already handled in onTextChanged.
	 */
	@Override
    public final void afterTextChanged(
    	final Editable s) 
	{		
    }
}
