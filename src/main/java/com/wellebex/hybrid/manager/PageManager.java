/*
 * Keeps a registry of pages, each an Activity, a Fragment or an IHybridPage wrapped in PageObject
 * and keyed by page id in a map, plus two ordered id lists: the visible stack, whose last entry is
 * the current page, and a hidden list. pushPage and storePage register pages, hidePage and
 * showPage move ids between the two lists, and the pop, remove and back methods drop entries, with
 * remove and back also finishing activities or closing pages. Back navigation walks the visible
 * stack from the top down to a target index; a request for index 0 goes to a listener or to a
 * press-twice-to-exit flow instead. entryNewAppStatus and exitNewAppStatus keep a stack of page
 * counts that back(), exitNewAppStatus and canGoBack use as a floor.
 */
package com.wellebex.hybrid.manager;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * 页面管理器
 */
public class PageManager {

	private static final String TAG = PageManager.class.getName();

	// pageId 到页面对象的缓存
	private HashMap<String, PageObject> mCachePageMap;

	// 混合框架的页面列表
	private ArrayList<String> mHybridPageList;

	// 隐藏的页面列表
	private ArrayList<String> mHiddenPageList;

	/**
	 * When true, back() pops only the top entry even if it is a Fragment; when false, a Fragment
	 * on top makes back() pop two entries. Set through setHasCustomPageManager.
	 */
	private boolean hasCustomPageManager = false;


	/**
	 * Set by each constructor call, so getInstance returns the most recently constructed manager,
	 * or null before any.
	 */
	private static PageManager mInstance;

	/**
	 * Stack of Integer floors pushed by entryNewAppStatus; the top value limits back() and is the
	 * base for canGoBack. Created lazily, so it is null until the first push.
	 */
	private ArrayList mAppStatusList;

	/**
	 * Callback for a back request that reaches index 0; when registered it replaces the built-in
	 * press-twice-to-exit handling in back(int).
	 */
	public static interface PageBackIndex0Interface{
		public void onReceivePageBackIndex0();
	}

	/**
	 * Registers the new object as the shared instance and starts with empty collections; the
	 * app-status list stays null until entryNewAppStatus.
	 */
	protected PageManager() {
		super();
		mInstance = this;
		mCachePageMap = new HashMap<String, PageObject>();
		mHybridPageList = new ArrayList<String>();
		mHiddenPageList = new ArrayList<String>();
	}

	/**
	 * coding for pop to last page
	 */
	public void back() {
		// The cut index computed here is also the stack size the pop would leave, and the pop is
		// refused when it is at or below the newest floor. Example: floor 4 and 5 pages with an
		// Activity on top gives 4, so nothing is popped; with 6 pages it gives 5 and the top page
		// goes.
		if (mAppStatusList!=null && mAppStatusList.size()>0){
			int pagecount =  0;
			if (hasCustomPageManager && getCurrentPage() instanceof Fragment){
				pagecount = mHybridPageList.size()-1;
			}else if (getCurrentPage() instanceof Fragment){
				pagecount = mHybridPageList.size()-2;
			}else{
				pagecount = mHybridPageList.size()-1;
			}
			if (pagecount <= (Integer)mAppStatusList.get(mAppStatusList.size()-1)){
				// 不允许回退
				return;
			}
		}
		
		// The same three cases as the floor check pick the cut index passed to back(int): the top
		// entry, or the top two when a Fragment is on top and no custom page manager is set.
		if (hasCustomPageManager && getCurrentPage() instanceof Fragment){
			this.back(mHybridPageList.size()-1);
		}
		else if (getCurrentPage() instanceof Fragment){
			this.back(mHybridPageList.size()-2);
		}
		else{
			this.back(mHybridPageList.size()-1);
		}
	}

	/**
	 * Returns the manager built last, logging and returning null when none exists yet.
	 */
	@Deprecated
	public static PageManager getInstance(){
		if (mInstance == null){
			LogUtils.d(TAG, "PageManager hasn't been created, please first create it by new PageManager().");
		}
		return mInstance;
    }

	/**
	 * Press counter for the exit flow: 0 means the next index-0 back shows the toast, 1 means it
	 * exits; it is reset to 0 three seconds after the toast.
	 */
	int count = 0;
	/**
	 * Set through setPageBackIndex0Listener; null keeps the built-in exit flow.
	 */
	public PageBackIndex0Interface pageBackIndex0Listener = null;

	public void setPageBackIndex0Listener(PageBackIndex0Interface listener){
		pageBackIndex0Listener = listener;
    }
    /**
     * 页面回退
     * @param index
     */
    public void back(int index){
        // Index 0 would empty the stack, so it goes to the listener or the exit flow instead of
        // removing pages; clearAllPages passes -1 to clear everything through the normal path
        // below.
        if(index==0){
        	if(pageBackIndex0Listener!=null){
				pageBackIndex0Listener.onReceivePageBackIndex0();
			}else{
				if(count==0){
					Toast toast = Toast.makeText(HybridCore.getInstance().getContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 20);
					toast.show();
					count++;
					// new Handler() binds to the calling thread's Looper, so this must run on a
					// thread that has one; the reset runs there after 3000 ms.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							count = 0;
						}
					}, 3000);//3秒后恢复

				}else if(count==1){
					// Second press within the window: clears all pages through the shared
					// instance, drops the three collections and ends the process with
					// System.exit(0).
					PageManager.getInstance().clearAllPages();
					if (mHybridPageList != null) {
						mHybridPageList.clear();
						mHybridPageList = null;
					}
					if (mHiddenPageList != null) {
						mHiddenPageList.clear();
						mHiddenPageList = null;
					}
					if (mCachePageMap != null) {
						mCachePageMap.clear();
						mCachePageMap = null;
					}
					System.exit(0);
				}
			}
            return;
        }

        // Host activities of popped fragments whose fragment back stack is empty; they are
        // finished after the first pass instead of having the fragment removed.
        ArrayList<Object> clearActivityList = new ArrayList<Object>();

        synchronized (mHybridPageList){
            // Walks from the top down to index, removing each id from the list and the map; a
            // negative index runs down to 0, so -1 empties the stack. Example: 5 pages and index 3
            // removes entries 4 and 3.
            for(int i=mHybridPageList.size()-1; i>=index && i>-1; i--){
                String key = mHybridPageList.remove(i);
                PageObject page = mCachePageMap.remove(key);

                if (page != null && page.isActivity()){
	                Activity activity = (Activity)page.getObject();
	            	if (!activity.isFinishing())
	            		activity.finish();
                }
                else if (page != null && page.isFragment()){
					Fragment fragment = (Fragment)page.getObject();
					Activity activity = fragment.getActivity();
					// A fragment without a host activity is dropped from the registry with no
					// transaction.
					if (activity == null) continue;
					FragmentManager fragmentManager = activity.getFragmentManager();
					FragmentTransaction trans = fragmentManager.beginTransaction();
					// With no back stack entries the host activity is queued to be finished;
					// otherwise the fragment alone is removed in its own transaction.
					if (fragmentManager.getBackStackEntryCount()==0 && activity!=null){
						clearActivityList.add(activity);
					}else{
						trans.remove(fragment);
						trans.commit();
					}
                }
            }
        }

		// Nothing more to do when no host activity was queued.
		if (clearActivityList.size() == 0) return;

		synchronized (mHybridPageList){
			// For each queued activity, finds the first remaining stack entry holding that same
			// activity, unregisters it and finishes it; the break stops after one match, which
			// also keeps j valid after the removal.
			for (int i=0; i<clearActivityList.size(); i++){
				for (int j=0; j<mHybridPageList.size(); j++){
					Object clearPage = clearActivityList.get(i);
					String key = mHybridPageList.get(j);
					PageObject pageObject = mCachePageMap.get(key);
					if (pageObject != null && clearPage.equals(pageObject.getObject())){
						mHybridPageList.remove(j);
						mCachePageMap.remove(key);

						Activity activity = (Activity)clearPage;
						activity.finish();

						break;
					}
				}
			}
		}
	}

    /**
     * Searches from the top for the entry whose PageObject reports pageId, which for an
     * IHybridPage is the page's own id rather than the map key, and pops that entry and all above
     * it. Example: a match at index 2 of 5 removes 4, 3 and 2. A null id pops the top two entries,
     * an id not found pops nothing, and a match at index 0 takes the index-0 path of back(int).
     */
    public void back(String pageId){
        int index = mHybridPageList.size()-1;
        boolean found = false;

        if (pageId != null)
        {
            synchronized (mHybridPageList){
	            for(; index>-1; index--){
	                String key = mHybridPageList.get(index);
	                PageObject page = mCachePageMap.get(key);
					if (page != null && pageId.equals(page.getPageId())){
						found = true;
						break;
					}
				}
            }
        }
        else
        {
        	found = true;
        	index--;
        }

		if (found) back(index);
    }

	/**
	 * Returns the first registered object whose runtime class is pageClass or a supertype of it,
	 * since isAssignableFrom runs from the object's class; an instance of a subclass does not
	 * match. HashMap order is unspecified, so with several matches the one returned is not fixed.
	 * A null class or no match gives null.
	 */
	public Object getPageInstance(Class<?> pageClass)
	 {
	 	if(pageClass != null)
	 	{
	 		Iterator<Map.Entry<String, PageObject>> iter = mCachePageMap.entrySet().iterator();
	 		while(iter.hasNext()) {
	 			Map.Entry<String, PageObject> entry = iter.next();
	 			String key = entry.getKey();
	 			PageObject pageObject = entry.getValue();
	 			
	 			if(pageObject != null)
	 			{
	 				Object object = pageObject.getObject();
	 				if(object != null && object.getClass().isAssignableFrom(pageClass))
	 				{
	 					return object;
	 				}
	 			}
	 		}
	 	}
	 	return null;
	 }

    /**
     * Unlike back(String), matches the list key directly and keeps the matched page, popping only
     * the entries above it through back(index + 1). Example: a match at index 2 of 5 removes 4 and
     * 3; a match at the top removes nothing. A null id pops only the top entry; an unknown id does
     * nothing.
     */
    public void backTo(String pageId){
        int index = mHybridPageList.size()-1;
        boolean found = false;

        if (pageId != null)
        {
            synchronized (mHybridPageList){
	            for(; index>-1; index--){
	                String key = mHybridPageList.get(index);
					if (pageId.equals(key)){
						found = true;
						break;
					}
				}
            }
        }
        else
        {
        	found = true;
        	index--;
        }

		if (found) back(index+1);
    }

    /**
     * Returns null when the stack is empty or the top id has no map entry.
     */
    public Object getCurrentPage(){
    	if (mHybridPageList.size()<=0) return null;
    	
    	String key = mHybridPageList.get(mHybridPageList.size()-1);
    	PageObject page = mCachePageMap.get(key);
    	
    	if(page != null)
    		return page.getObject();
    	else 
    		return null;
    }

    public Activity getCurrentActivity()
    {
    	Activity activity=null;
        if (mHybridPageList.size()<=0) return activity;

        String key = mHybridPageList.get(mHybridPageList.size()-1);
    	PageObject page = mCachePageMap.get(key);
    	
    	if(page == null) return activity;
    	
        // Type checks run in this order, so an IHybridPage that is also an Activity or Fragment
        // resolves through those branches; the result is null for a fragment without a host or an
        // unknown type.
        if (page.isActivity()){
            activity = (Activity)page.getObject();
        }else if (page.isFragment()){
			Fragment fragment = (Fragment)page.getObject();
			activity = fragment.getActivity();
        }
        else if (page.isHybridPage()){
			IHybridPage iHybridPage = (IHybridPage) page.getObject();
			activity = iHybridPage.getActivity();
		}

		return activity;
    }

    public Object getPageAt(int idx){
        // Out-of-range indexes, including negatives, return null rather than throwing.
        if (mHybridPageList.size()<=idx || idx<0)
        	return null;
        
        String key = mHybridPageList.get(idx);
        PageObject page = mCachePageMap.get(key);
        
        if(page != null)
        	return page.getObject();
        else 
        	return null;
    }

    /**
     * Index of the topmost entry whose key equals pageId, or -1 when it is absent or pageId is
     * null; the key is compared directly, not the id a page reports.
     */
    public int getPageIndex(String pageId){
        int index = mHybridPageList.size()-1;

        if (pageId != null)
        {
            synchronized (mHybridPageList){
            	for(; index>-1; index--){                	
                    String key = mHybridPageList.get(index);
					if (pageId.equals(key)){					
						return index;
					}
				}            	
            }
        }
        
        return -1;
    }

    public int getPageCount(){
    	return mHybridPageList.size();
    }

	/**
	 * 查找页面是否已经打开。
	 * @param page
	 * @return
	 */
	public boolean containPage(Object page) {
		// Compares by identity and only looks at the visible stack, so hidden or only stored pages
		// count as not open.
		synchronized (mHybridPageList) {
			for (int index = mHybridPageList.size() - 1; index > -1; index--) {
				String key = mHybridPageList.get(index);
				PageObject pageObject = mCachePageMap.get(key);
				if (pageObject != null && pageObject.getObject() == page) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 获取IHybridPage对象。
	 * @param pageId
	 * @return
	 */
	public Object getPage(String pageId)
	 {
		Object pageObject = null;
	 	// Looks the id up in the map, so hidden and stored pages are found too, not only those on
	 	// the stack.
	 	if( pageId != null && !TextUtils.isEmpty(pageId))
	 	{
	 		synchronized (mCachePageMap)
			{
	 			PageObject cached = mCachePageMap.get(pageId);
	 			if (cached != null)
	 				pageObject = cached.getObject();
			}
	 	}
		return pageObject;
	 }

	public Object pageIsCreated(String pageId, Class<?> clazz)
	{
		Object retPage = null;
		if( pageId != null && !TextUtils.isEmpty(pageId) && clazz != null)
		{
			synchronized (mCachePageMap)
			{
				PageObject pageObject = mCachePageMap.get(pageId);

				// Besides the key, the page must still report the same id through
				// PageObject.getPageId and be an instance of clazz; otherwise the result is null.
				if (pageObject != null && pageId.equals(pageObject.getPageId()) && clazz.isInstance(pageObject.getObject()))
				{
					retPage = pageObject.getObject();
				}
			}
		}
		return retPage;
	}

	public boolean isHiddenPage(Object page)
	 {
	    	// Identity check against the objects behind the hidden-list ids.
	    	int size = mHiddenPageList.size();
	    	
	    	for(int i = 0; i < size; i++)
	    	{
	    		String pageid = mHiddenPageList.get(i);
	    		PageObject pageObject = mCachePageMap.get(pageid);
	    		if(pageObject != null && pageObject.getObject() == page)
	    			return true;
	    	}
	    	
	    	return false;
	 }
	
	public Activity getContainerActivity(Object page) {
		if (page == null)
			return null;
		
		// Checked in this order, so an IHybridPage reports its own activity even when it is also a
		// Fragment; other types give null.
		if (page instanceof IHybridPage) {
			IHybridPage iPage = (IHybridPage)page;
			return (iPage != null ? iPage.getActivity() : null);
		}
		else if(page instanceof Fragment)
		{
			Fragment fragment = (Fragment) page;
			return fragment.getActivity();
		}
		else if (page instanceof Activity)
			return (Activity)page;
		
		return null;
	}

	/**
	 * clear all page
	 */
	public void clearAllPages() {
		// -1 is below every index, so back(int) removes every entry from the top down without
		// reaching its index-0 exit path.
		back(-1);
	}

	/**
	 * clear cache page
	 */
	public void clearCachePages()
	{
		// Removes each hidden id from the end of the list and drops its map entry, without calling
		// close on the page.
		int size = mHiddenPageList.size();
		
		for(int i = size; i > 0; i --)
		{
			String pageid = mHiddenPageList.remove(i-1);			
			
			mCachePageMap.remove(pageid);
		}
	}

	public boolean isCachedPage(Object page)
	{
		boolean isCachedPage = false;
		
		if(page != null)
		{
			Iterator<Map.Entry<String, PageObject>> iter;
			synchronized (mCachePageMap)
			{
				iter = mCachePageMap.entrySet().iterator();
				
				while(iter.hasNext()) {
					Map.Entry<String, PageObject> entry = iter.next();
					PageObject pageObject = entry.getValue();
					// Returns the flag of the first entry whose object equals page, using
					// PageObject.isCached, which defers to an IHybridPage's own setting; false
					// when none matches or page is null.
					if(pageObject != null && pageObject.getObject().equals(page))
					{
						isCachedPage = pageObject.isCached();
						break;
					}
				}
			}
		}
		
		return isCachedPage;
	}
	
	private void clearNotCachePages(Object curOpeningPage)
	{
		ArrayList<PageObject> notCachePages = new ArrayList<PageObject>();
		
		// Resolves the host activity of the page being opened; every non-cached registered page
		// other than that activity is then closed. Pages are collected during the map walk and
		// closed after it.
		Activity curOpeningActivity = null;
		if(curOpeningPage != null)
		{			
			if(curOpeningPage instanceof IHybridPage)
				curOpeningActivity = ((IHybridPage)curOpeningPage).getActivity(); 
			else if(curOpeningPage instanceof Activity)
				curOpeningActivity = (Activity)curOpeningPage;
			else if(curOpeningPage instanceof Fragment)
				curOpeningActivity = ((Fragment)curOpeningPage).getActivity();
		}
		
		Iterator<Map.Entry<String, PageObject>> iter = mCachePageMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, PageObject> entry = iter.next();
			String key = entry.getKey();
			PageObject pageObject = entry.getValue();
			if(pageObject != null && !curOpeningActivity.equals(pageObject.getObject()))
			{
				boolean isCached = pageObject.isCached();
				if(!isCached)
				{
					notCachePages.add(pageObject);
				}
			}			
		}
		
		for(PageObject pageObject : notCachePages)
		{
			pageObject.close();
		}
	}

	/**
	 * Puts a page on top of the visible stack. If the same object is already registered, only an
	 * id goes back on the stack, the pageId argument rather than the stored id, and no second map
	 * entry is made. A null or empty id is replaced by a random UUID-based id.
	 */
	public void pushPage(Object page, String pageId, boolean isCached){
		if (page == null) return;

		if (!(page instanceof IHybridPage) && !(page instanceof Activity) && !(page instanceof Fragment))
			return;

		Iterator<Map.Entry<String, PageObject>> iter = mCachePageMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, PageObject> entry = iter.next();
			PageObject pageObject = entry.getValue();
			if(pageObject.getObject() == page){
				if(!mHybridPageList.contains(pageId)){
					mHybridPageList.add(pageId);
				}
				return;
			}
		}

		if (pageId == null || TextUtils.isEmpty(pageId)){
            pageId = "page_id_" + UUID.randomUUID().toString();
        }

        mCachePageMap.put(pageId, new PageObject(page, pageId, isCached));
        mHybridPageList.add(pageId);
	}

	/**
	 * Registers a page in the map without putting it on the visible stack, so getPage and
	 * pageIsCreated can find it; an object already registered is left as it is.
	 */
	public void storePage(Object page, String pageId, boolean isCached){
		if (page == null) return;

		if (!(page instanceof IHybridPage) && !(page instanceof Activity) && !(page instanceof Fragment))
			return;

		Iterator<Map.Entry<String, PageObject>> iter = mCachePageMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, PageObject> entry = iter.next();
			PageObject pageObject = entry.getValue();
			if(pageObject.getObject() == page){
				return;
			}
		}

		if (pageId == null || TextUtils.isEmpty(pageId)){
			pageId = "page_id_" + UUID.randomUUID().toString();
		}

		mCachePageMap.put(pageId, new PageObject(page, pageId, isCached));
	}

	/**
	 * Unregisters a page without closing it: the id it reports is removed from the map and every
	 * matching stack entry is removed, scanning from the top so removals do not shift indexes
	 * still to be visited.
	 */
	public void popPage(Object page){
        int index = mHybridPageList.size()-1;
        
        synchronized (mHybridPageList){
        	String key = "";
        	Iterator<Map.Entry<String, PageObject>> iter = mCachePageMap.entrySet().iterator();
    		while(iter.hasNext()) {
    			Map.Entry<String, PageObject> entry = iter.next();
    			PageObject pageObject = entry.getValue();
    			if(pageObject != null && pageObject.getObject() == page)
    			{
    				key = pageObject.getPageId(); 
    				break;
    			}
    		}

	    	mCachePageMap.remove(key);
	        
	        for(; index>-1; index--){
	            String pageid = mHybridPageList.get(index);
				if (key != null && key.equals(pageid)){
					mHybridPageList.remove(index);
				}
			}
        }
	}
	
	/**
	 * Removes the map entry and only the topmost matching stack entry; the page is not closed and
	 * the hidden list is untouched.
	 */
	public void popPage(String pageId){
        int index = mHybridPageList.size()-1;

        if (pageId != null)
        {
            synchronized (mHybridPageList){	        	
	        	this.mCachePageMap.remove(pageId);	        	
	
	            for(; index>-1; index--){
	                String pageid = mHybridPageList.get(index);
					if (pageid!=null && pageId.equals(pageid)){
						mHybridPageList.remove(index);
						break;
					}
				}
            }
        }
	}
	/**
	 * 删除页面
	 * @param page
	 */
	public void removePage(Object page)
	{
		// Like popPage(Object), but closes the page through PageObject.close and removes only the
		// topmost matching stack entry.
		int index = mHybridPageList.size()-1;
        
        synchronized (mHybridPageList){
        	String key = "";
        	Iterator<Map.Entry<String, PageObject>> iter = mCachePageMap.entrySet().iterator();
    		while(iter.hasNext()) {
    			Map.Entry<String, PageObject> entry = iter.next();
    			PageObject pageObject = entry.getValue();
    			if(pageObject != null && pageObject.getObject() == page)
    			{
    				key = pageObject.getPageId();
    				pageObject.close();
    				break;
    			}
    		}

	        this.mCachePageMap.remove(key);
	        
	        for(; index>-1; index--){
	            String pageid = mHybridPageList.get(index);
				if (key != null && key.equals(pageid)){
					mHybridPageList.remove(index);
					break;
				}
			}
        }
	}
	/**
	 * 删除页面
	 * @param pageId
	 */
	public void removePage(String pageId)
	{
		// Closes and unregisters by map key, then removes the topmost matching stack entry.
		int index = mHybridPageList.size()-1;
	       
        if (pageId != null)
        {
            synchronized (mHybridPageList){
	        	PageObject thePageObject = this.mCachePageMap.remove(pageId);
	        	if(thePageObject != null)
	        	{
	        		thePageObject.close();
	        	}
	        	
	            for(; index>-1; index--){
	                String pageid = mHybridPageList.get(index);
					if (pageid!=null && pageId.equals(pageid)){
						mHybridPageList.remove(index);
						break;
					}
				}
            }
        }
	}
	/**
	 * 删除隐藏的页面
	 * @param pageId
	 */
	public void removeHiddenPage(String pageId)
	{
		// Same as removePage(String) but for the hidden list; the visible stack is not touched.
		int index = mHiddenPageList.size()-1;
        
        if (pageId != null)
        {
            synchronized (mHiddenPageList){
	        	PageObject thePageObject = this.mCachePageMap.remove(pageId);
	        	if(thePageObject != null)
	        	{
	        		thePageObject.close();
	        	}
	        	
	            for(; index>-1; index--){
	                String key = mHiddenPageList.get(index);
					if (key!=null && key.equals(pageId)){
						mHiddenPageList.remove(index);
						break;
					}
				}
            }
        }
	}
	
	/**
	 * 显示某个页面
	 * @param page
	 */
	public void showPage(Object page)
	{
		// Moves a page's id from the hidden list back onto the top of the visible stack, skipping
		// the push if the id is already there. Only the lists change; the page's view is not shown
		// here. An unregistered object leaves key empty, so nothing is added.
		String key = "";
		Iterator<Map.Entry<String, PageObject>> iter = mCachePageMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, PageObject> entry = iter.next();
			PageObject pageObject = entry.getValue();
			if(pageObject.getObject() == page)
			{
				key = pageObject.getPageId();
				break;
			}
		}
 			
		int index = mHiddenPageList.size();
	 				
		for(int i = 0; i < index; i++)
		{
			String pageid = mHiddenPageList.get(i);
			if(pageid != null && pageid.equals(key))
			{
				mHiddenPageList.remove(i);
	 				break;
			}
		}
	 				
		int size = mHybridPageList.size();
	    for(int i = 0; i < size; i ++)
		{
	        String pageid = mHybridPageList.get(i);
			if (pageid.equals(key))
			{
				return;
			}
		}
	 				
		if(!TextUtils.isEmpty(key))
		{
			mHybridPageList.add(key);
		}
	}
	
	/**
	 * 根据PageId显示某个页面
	 * @param pageId
	 */
	 public void showPage(String pageId)
	 {
		 // Same list move by id, so an id with no map entry can be pushed as well.
		 int index = mHiddenPageList.size();
	 				
		for(int i = 0; i < index; i++)
		{
			String key = mHiddenPageList.get(i);
			if(pageId != null && pageId.equals(key))
			{
				mHiddenPageList.remove(i);
	 			break;
			}
		}
	 				
		int size = mHybridPageList.size();
	    for(int i = 0; i < size; i ++)
		{
	    	String key = mHybridPageList.get(i);
			if (key!=null && key.equals(pageId))
			{
	        	return;
			}
		}
	 				
		if(!TextUtils.isEmpty(pageId))
		{
			mHybridPageList.add(pageId);
		}
	 }
	 		
	/**
	 * 隐藏一个页面
	 * @param page
	 */
	public void hidePage(Object page)
	{
		// Moves the page's id from the visible stack to the end of the hidden list without
		// duplicating it there; the page's view is not hidden here.
		String key = "";
		Iterator<Map.Entry<String, PageObject>> iter = mCachePageMap.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, PageObject> entry = iter.next();
			PageObject pageObject = entry.getValue();
			if(pageObject.getObject() == page)
			{
				key = pageObject.getPageId();
				break;
			}
		}
		 				
		int size = mHybridPageList.size();
		 				
		for(int i = 0; i < size; i++)
		{
			String pageid = mHybridPageList.get(i);
			if(pageid!=null && pageid.equals(key))
			{
				mHybridPageList.remove(i);
				break;
			}
		}
		 				
		size = mHiddenPageList.size();
	    for(int i = 0; i < size; i ++)
		{
	        String pageid = mHiddenPageList.get(i);
			if (pageid.equals(key))
			{
	        	return;
			}
		}
		 				
		if(!TextUtils.isEmpty(key))
		{
			mHiddenPageList.add(key);
		}
	}
	 	
	 /**
		 * 根据PageId隐藏一个页面
		 * @param pageId
		 */
		public void hidePage(String pageId)
		{
			// Id-based form of the same move; the id need not be registered.
			int size = mHybridPageList.size();
			 				
			for(int i = 0; i < size; i++)
			{
				String key = mHybridPageList.get(i);
				 if(pageId != null && pageId.equals(key))
				 {
					mHybridPageList.remove(i);
					break;
				 }
			}
			 				
			size = mHiddenPageList.size();
		    for(int i = 0; i < size; i ++)
			{
		        String key = mHiddenPageList.get(i);
				if (key!=null && key.equals(pageId))
				{
		        	return;
				}
			}
			 				
			if(!TextUtils.isEmpty(pageId))
			{
				mHiddenPageList.add(pageId);
			}
		}

	/**
	 * Wraps a registered page with the id and cached flag given at registration; for IHybridPage
	 * objects both are read from the page itself, so they can differ from the stored values and
	 * from the map key.
	 */
	private class PageObject{
		String mPageId;
		boolean mIsCached;
		private Object mObject;

		public PageObject(){
			mObject = null;
			mPageId = null;
			mIsCached = false;
		}

		public PageObject(Object object, String pageId, boolean isCached){
			mObject = object;
			mPageId = pageId;
			mIsCached = isCached;
		}

		public String getPageId() {
			if(mObject == null)
				return "";
			else if(mObject instanceof IHybridPage)
				return ((IHybridPage)mObject).getPageId();
			else
				return mPageId;
		}

		public Object getObject() {
			return mObject;
		}

		public boolean isCached() {
			if(isHybridPage())
				return ((IHybridPage)mObject).isCached();
			else 
				return mIsCached;
		}		
		
		public boolean isActivity() {
			return (mObject == null ? false : (mObject instanceof Activity));
		}	
		
		public boolean isFragment() {
			return (mObject == null ? false : (mObject instanceof Fragment));
		}
		
		public boolean isHybridPage() {
			return (mObject == null ? false : (mObject instanceof IHybridPage));
		}
		
		/**
		 * Closes by type: an IHybridPage closes itself, but if it is also a Fragment only while it
		 * has a host activity; an Activity is finished; a plain Fragment is removed in a
		 * transaction when it still has a host.
		 */
		public void close()
		{
			if(isHybridPage())
			{
				// 如果是Fragment，则检查其所属的Activity是否存在
				if(isFragment())
				{
					Fragment fragment = (Fragment)mObject;
					Activity activity = fragment.getActivity();
					if(activity != null)
					{
						((IHybridPage)mObject).close();
					}
				}
				else
				{
					((IHybridPage)mObject).close();
				}
			}
			else if(isActivity())
			{
				((Activity)mObject).finish();
			}
			else if(isFragment())
			{
				Fragment fragment = (Fragment)mObject;
				Activity activity = fragment.getActivity();
				if(activity != null)
				{
					FragmentManager fragmentManager = activity.getFragmentManager();
					FragmentTransaction trans = fragmentManager.beginTransaction();
					trans.remove(fragment);
					trans.commit();
				}
			}
		}

		/**
		 * Reverses hidePage: an activity becomes visible; a fragment that is not visible is shown
		 * if cached, or reattached otherwise.
		 */
		public void showPage()
		{
			if(isActivity())
			{				
				((Activity)mObject).setVisible(true);
			}
			else if(isFragment())
			{
				Fragment fragment = (Fragment) mObject;
				if (!fragment.isVisible()) {
					Activity activity = fragment.getActivity();
					FragmentManager fragmentManager = activity
							.getFragmentManager();
					FragmentTransaction trans = fragmentManager
							.beginTransaction();
					if (isCached())
						trans.show(fragment);
					else
						trans.attach(fragment);
					trans.commit();
				}
			}
		}
		
		/**
		 * Cached fragments are hidden and keep their views; others are detached, which tears down
		 * the view hierarchy while the fragment stays in its manager. Acts only when the fragment
		 * is visible.
		 */
		public void hidePage()
		{
			if(isActivity())
			{
				((Activity)mObject).setVisible(false);
			}
			else if(isFragment())
			{
				Fragment fragment = (Fragment)mObject;
				if (fragment.isVisible()) {
					Activity activity = fragment.getActivity();
					FragmentManager fragmentManager = activity.getFragmentManager();
					FragmentTransaction trans = fragmentManager.beginTransaction();
					if (isCached())
						trans.hide(fragment);
					else
						trans.detach(fragment);
					trans.commit();
				}
			}
		}
	}

	public void setHasCustomPageManager(boolean hasCustomPageManager){
		this.hasCustomPageManager = hasCustomPageManager;
	}

	/**
	 * 准备去获取响应，记录当前的backStack 在所有的页面的backStack的基础之上
	 * @param page
	 */
	public void entryNewAppStatus(int page) {
		// Pushes a floor of the current stack size minus page; back() then refuses to leave the
		// stack at that size or smaller. Example: 5 pages and page 1 pushes 4.
		if (mAppStatusList==null) mAppStatusList = new ArrayList();
		mAppStatusList.add(getPageCount()- page);
	}

	/**
	 * 确认被执行，当前的页面被页面回退到按进入响应之前的状态去
	 */
	public void exitNewAppStatus() {
		if (mAppStatusList!=null && mAppStatusList.size()>0){
			// Pops the newest floor and cuts the stack at it: with floor 4, entries from index 4
			// upward are removed, leaving 4 pages. A floor of 0 reaches the index-0 path of
			// back(int).
			int index = (Integer)mAppStatusList.get(mAppStatusList.size()-1);
			mAppStatusList.remove(mAppStatusList.size()-1);
			back(index);
		}
	}

	/**
	 * 能否后退
	 * @return
	 */
	public boolean canGoBack() {
		// Counts pages against the newest floor, or 0 without one. More than two pages above it
		// always allow going back; exactly two allow it only if they sit in different host
		// activities or are both Fragments. Example: floor 0 with an Activity and a Fragment it
		// hosts gives false; a third page gives true.
		int stackPageCont = 0;
		stackPageCont = getPageCount();
		int basePageCont = 0;
		if (mAppStatusList!=null && mAppStatusList.size()>0){
			basePageCont = (Integer) mAppStatusList.get(mAppStatusList.size() - 1);
		}
		boolean canBack = false;
		if (stackPageCont > basePageCont + 2){
			canBack = true;
		}else if (stackPageCont == basePageCont + 2){
			//前两个页面不在同一个窗口，或者都是Fragment时允许回退
			Object page0 = getPageAt(basePageCont);
			Object page1 = getPageAt(basePageCont + 1);
			if (getContainerActivity(page0)!=getContainerActivity(page1)
					|| page0 instanceof Fragment && page1 instanceof Fragment){
				canBack = true;
			}
		}
		return canBack;
	}
	
}
