/*
 * Builds a scrollable price table: a header block followed by `length` row blocks, stacked in a
 * vertical LinearLayout that is placed inside the layout's ScrollView. Every block holds a left
 * and a right MyHorizontalScrollView. When a scroller is the one named in controllerName and
 * startCompute is set, its callback replays its scroll delta onto all the other scrollers:
 * left-side ones move the same way and right-side ones the opposite way, so the two halves stay
 * mirrored. Each row also has a collapsible list that is toggled by tapping its time bar. The
 * inner adapters fill every list with fixed sample strings.
 */
package com.wellebex.stockdetailgmu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.quotewidget.widget.MyHorizontalScrollView;
import com.wellebex.stockdetailgmu.R;

import java.util.ArrayList;
import java.util.List;

public class TchargePriceActivity extends Activity{
	
	/**
	 * Row lists, stored three per row at i*3+1, i*3+2 and i*3+3, so row 0 fills slots 1 to 3 and
	 * row 2 fills slots 7 to 9.
	 */
	private ListView list[];
	/**
	 * The header's lists, indexed in the order left, right, center.
	 */
	private ListView listTop[];
	/**
	 * Row scrollers: row i keeps its left one at 2i and its right one at 2i+1, which is why the
	 * sync loops reach them through j*2 and j*2+1.
	 */
	private MyHorizontalScrollView hs[];
	private ScrollView scroll;
	/**
	 * Inflated row blocks, one for each row index below length.
	 */
	private LinearLayout []elenemt;
	private LinearLayout elenemttop;	
	private MyHorizontalScrollView hsTopLeft,hsTopRight;	

	/**
	 * Per-row collapsible list areas; only row 0 starts out visible.
	 */
	private LinearLayout []linear_list;
	
	/**
	 * Per-row tap targets that show or hide the linear_list entry at the same index.
	 */
	private LinearLayout []linear_time;
	
	/**
	 * Vertical holder for the header and all rows; it is added to the ScrollView at the end of
	 * onCreate.
	 */
	LinearLayout frameWorkContainer=null;
	
	/**
	 * Gate for all scroll syncing; it stays false until the window reports a focus change, so no
	 * callback replays a scroll before then.
	 */
	private boolean startCompute = false;
	
	/**
	 * Name of the scroller whose movement is replayed onto the others. Each callback's
	 * getFoucsName overwrites it, and only the callback whose own name matches it acts. The start
	 * value "hs1" matches row 0's right scroller.
	 */
	private String controllerName = "hs1";
	
	//有几个table
	private int length = 3;

	/**
	 * Inflates the header and the rows, wires every scroller's sync callback and every toggle
	 * listener, then attaches the container to the scroll view. length must stay at or below 19,
	 * because row i writes list[i*3+3] into an array of 60.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hlsdg_t);	
		
		frameWorkContainer = new LinearLayout(this);		
		frameWorkContainer.setOrientation(LinearLayout.VERTICAL);
		
		scroll = (ScrollView) findViewById(R.id.scroll);

		hs= new MyHorizontalScrollView[40];
		elenemt = new LinearLayout[20];
		
		list = new ListView[60];
		linear_list = new LinearLayout[20];
		linear_time = new LinearLayout[20]; 
		listTop = new ListView[3];		

		// The header is added first so that it sits above every row in the vertical container.
		elenemttop = (LinearLayout) View.inflate(this, R.layout.hlsdg_t_ele_top, null);
		elenemttop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));			
		frameWorkContainer.addView(elenemttop);
		
		listTop[0] = (ListView) elenemttop.findViewById(R.id.list1);
		listTop[1] = (ListView) elenemttop.findViewById(R.id.list2);
		listTop[2] = (ListView) elenemttop.findViewById(R.id.list3);	
		
		hsTopLeft = (MyHorizontalScrollView) elenemttop.findViewById(R.id.hs1);
		hsTopRight = (MyHorizontalScrollView) elenemttop.findViewById(R.id.hs2);
		
		hsTopLeft.setOverScrollMode(MyHorizontalScrollView.OVER_SCROLL_NEVER);
		hsTopRight.setOverScrollMode(MyHorizontalScrollView.OVER_SCROLL_NEVER);
		
		listTop[0].setAdapter(new MyAdapterTopLeft());
		listTop[1].setAdapter(new MyAdapterTopRight());
		listTop[2].setAdapter(new MyAdapterTopCenter());			
		
		// Header left scroller, registered as "hs_1". With d = l - oldl, every row's left scroller
		// moves by d and every right scroller by -d. For example, l=80 and oldl=100 give d=-20, so
		// left peers scroll 20 px left and right peers scroll 20 px right. Equal offsets change
		// nothing.
		hsTopLeft.setMyHorizontalScrollViewCallback(new MyHorizontalScrollView.MyHorizontalScrollViewInterface(){

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				System.out.println("第1个Horizontal:  l："+l+"   t："+t+"   oldl："+oldl+"   oldt："+oldt );
				// Peers moved by scrollBy below fail this name check in their own callbacks, so
				// one drag is not replayed more than once.
				if (startCompute && controllerName.equals("hs_1")) {
					if (l<oldl) {
						for (int j = 0; j < length; j++) {
							hs[j*2+1].scrollBy(oldl-l, 0);								
							hs[j*2].scrollBy(l-oldl, 0);	
						}
						hsTopRight.scrollBy(oldl-l, 0);
					} else if(l>oldl){
						for (int j = 0; j < length; j++) {
							hs[j*2+1].scrollBy(oldl-l, 0);								
							hs[j*2].scrollBy(l-oldl, 0);	
						}
						hsTopRight.scrollBy(oldl-l, 0);
					}
				}
			}

			// Stores the reported name, which decides which callback is allowed to sync the
			// others.
			@Override
			public void getFoucsName(String name) {
				controllerName = name;
			}  
			
		},"hs_1");
		
		// Header right scroller, registered as "hs_2", the mirror of the left one: the rows' right
		// scrollers follow its delta, while every left scroller, including the header's, moves the
		// opposite way.
		hsTopRight.setMyHorizontalScrollViewCallback(new MyHorizontalScrollView.MyHorizontalScrollViewInterface(){

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				System.out.println("第1个Horizontal:  l："+l+"   t："+t+"   oldl："+oldl+"   oldt："+oldt );
				if (startCompute && controllerName.equals("hs_2")) {
					if (l>oldl) {
						for (int j = 0; j < length; j++) {
							hs[j*2].scrollBy(oldl-l, 0);	
							hs[j*2+1].scrollBy(l-oldl, 0);	
						}
						hsTopLeft.scrollBy(oldl-l, 0);
					} else if(l<oldl){
						for (int j = 0; j < length; j++) {
							hs[j*2].scrollBy(oldl-l, 0);	
							hs[j*2+1].scrollBy(l-oldl, 0);	
						}
						hsTopLeft.scrollBy(oldl-l, 0);
					}
				}
			}

			@Override
			public void getFoucsName(String name) {
				controllerName = name;
			}  
			
		},"hs_2");
		
		// Each pass builds one row block, whose scrollers are named "hs"+2i and "hs"+(2i+1). For
		// example, row 1 uses "hs2" and "hs3", which cannot clash with the header's underscore
		// names.
		for (int i = 0; i < length; i++) {
			elenemt[i] = (LinearLayout) View.inflate(this, R.layout.hlsdg_t_ele, null);
			elenemt[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			frameWorkContainer.addView(elenemt[i]);
			
			list[i*3+1] = (ListView) elenemt[i].findViewById(R.id.list1);
			list[i*3+2] = (ListView) elenemt[i].findViewById(R.id.list2);
			list[i*3+3] = (ListView) elenemt[i].findViewById(R.id.list3);			
			linear_list[i] = (LinearLayout) elenemt[i].findViewById(R.id.linear_list);
			linear_time[i] = (LinearLayout)elenemt[i].findViewById(R.id.linear_time);
			// Only the first row starts expanded.
			if (i>0) {
				linear_list[i].setVisibility(View.GONE);
			} else {
				linear_list[i].setVisibility(View.VISIBLE);
			}
			// Copied into a final local so that the click listener can index the row it belongs
			// to.
			final int finalListVisible = i;
			linear_time[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap flips this row's list between VISIBLE and GONE; a list that is
					// INVISIBLE counts as hidden and becomes VISIBLE.
					if (linear_list[finalListVisible].getVisibility()!=View.VISIBLE) {
						linear_list[finalListVisible].setVisibility(View.VISIBLE);
					} else {
						linear_list[finalListVisible].setVisibility(View.GONE);
					}
				}
			});
			
			hs[i*2] = (MyHorizontalScrollView) elenemt[i].findViewById(R.id.hs1);
			hs[i*2+1] = (MyHorizontalScrollView) elenemt[i].findViewById(R.id.hs2);
			
			hs[i*2].setOverScrollMode(MyHorizontalScrollView.OVER_SCROLL_NEVER);
			hs[i*2+1].setOverScrollMode(MyHorizontalScrollView.OVER_SCROLL_NEVER);
			
			final int finalI = i;
			// Row left scroller: with d = l - oldl, all right scrollers in the rows move by -d,
			// the other rows' left scrollers by d, the header's left one by d and the header's
			// right one by -d.
			hs[i*2].setMyHorizontalScrollViewCallback(new MyHorizontalScrollView.MyHorizontalScrollViewInterface(){

				@Override
				public void onScrollChanged(int l, int t, int oldl, int oldt) {
					System.out.println("第1个Horizontal:  l："+l+"   t："+t+"   oldl："+oldl+"   oldt："+oldt );
					if (startCompute && controllerName.equals("hs"+finalI*2)) {
						if (l<oldl) {
							for (int j = 0; j < length; j++) {
								hs[j*2+1].scrollBy(oldl-l, 0);
								// Skips its own row's left scroller, which the user has already
								// moved.
								if (j!=finalI) {
									hs[j*2].scrollBy(l-oldl, 0);
								}
							}
							hsTopLeft.scrollBy(l-oldl, 0);
							hsTopRight.scrollBy(oldl-l, 0);
						} else if(l>oldl){
							for (int j = 0; j < length; j++) {
								hs[j*2+1].scrollBy(oldl-l, 0);
								if (j!=finalI) {
									hs[j*2].scrollBy(l-oldl, 0);
								}
							}
							hsTopLeft.scrollBy(l-oldl, 0);
							hsTopRight.scrollBy(oldl-l, 0);
						}
					}
				}

				@Override
				public void getFoucsName(String name) {
					controllerName = name;
				}  
				
			},"hs"+finalI*2);
			
			// Row right scroller, the mirror case: every row's left scroller and the header's left
			// one move by -d, while the other rows' right scrollers and the header's right one
			// move by d.
			hs[i*2+1].setMyHorizontalScrollViewCallback(new MyHorizontalScrollView.MyHorizontalScrollViewInterface(){
				@Override
				public void onScrollChanged(int l, int t, int oldl, int oldt) {
					System.out.println("第2个Horizontal:  l："+l+"   t："+t+"   oldl："+oldl+"   oldt："+oldt );
					// The parentheses matter here. Without them, "hs"+finalI*2+1 concatenates as
					// text, so row 2 would check "hs41" instead of "hs5".
					if (startCompute && controllerName.equals("hs"+(finalI*2+1))) {
						if (l>oldl) {
							for (int j = 0; j < length; j++) {
								hs[j*2].scrollBy(oldl-l, 0);
								if (j!=finalI) {
									hs[j*2+1].scrollBy(l-oldl, 0);
								}
							}
							hsTopLeft.scrollBy(oldl-l, 0);
							hsTopRight.scrollBy(l-oldl, 0);
						} else if(l<oldl){
							for (int j = 0; j < length; j++) {
								hs[j*2].scrollBy(oldl-l, 0);
								if (j!=finalI) {
									hs[j*2+1].scrollBy(l-oldl, 0);
								}
							}
							hsTopLeft.scrollBy(oldl-l, 0);
							hsTopRight.scrollBy(l-oldl, 0);
						}
					}
				}

				@Override
				public void getFoucsName(String name) {
					controllerName = name;
				}  
				
			},"hs"+(finalI*2+1));
		
			// Each row's three lists get fresh adapter instances, so no two rows share adapter
			// state.
			list[i*3+1].setAdapter(new MyAdapter1());
			list[i*3+2].setAdapter(new MyAdapter2());
			list[i*3+3].setAdapter(new MyAdapter3());			
		}
		scroll.addView(frameWorkContainer);
	}

	
	/**
	 * Turns syncing on at the first focus change, whether focus is gained or lost, and nothing
	 * turns it off again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		startCompute = true;
	}

	//listview 只取一列
	class MyAdapter3 extends BaseAdapter{
		
		/**
		 * Five one-element rows. Only the size matters, because getView shows a fixed label and
		 * never reads an entry.
		 */
		private List<String []> datset = null;
		
		public MyAdapter3(){
			datset = new ArrayList<String[]>();			
			datset.add(new String[]{"隔离带"});
			datset.add(new String[]{"隔离带"});
			datset.add(new String[]{"隔离带"});
			datset.add(new String[]{"隔离带"});
			datset.add(new String[]{"隔离带"});
		}
		
		@Override
		public int getCount() {
			return datset.size();
		}

		@Override
		public Object getItem(int position) {
			return datset.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Creates a new centered TextView on every call rather than reusing convertView; its
		 * height comes from GmuUtils.dip2px with 40.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = new TextView(TchargePriceActivity.this);			
			((TextView)itemView).setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GmuUtils.dip2px(TchargePriceActivity.this, 40)));
			((TextView)itemView).setGravity(Gravity.CENTER);
			((TextView)itemView).setText("隔离带");			
			return itemView;
		}		
		
	}
	
	/**
	 * Backs each row's first list with five identical rows of five strings in descending order,
	 * the reverse of MyAdapter2.
	 */
	class MyAdapter1 extends BaseAdapter{
		
		private List<String []> datset = null;
		
		public MyAdapter1(){
			datset = new ArrayList<String[]>();
			
			datset.add(new String[]{"e","d","c","b","a"});
			datset.add(new String[]{"e","d","c","b","a"});
			datset.add(new String[]{"e","d","c","b","a"});
			datset.add(new String[]{"e","d","c","b","a"});
			datset.add(new String[]{"e","d","c","b","a"});
		}
		
		@Override
		public int getCount() {
			return datset.size();
		}

		@Override
		public Object getItem(int position) {
			return datset.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates hlsdg_list_elent only when no recycled view is passed in, then fills tt1 to tt5
		 * from the row's array. Each array must hold at least five entries, or the indexing
		 * throws.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = View.inflate(TchargePriceActivity.this, R.layout.hlsdg_list_elent, null);
			}
			TextView tt1 = (TextView) convertView.findViewById(R.id.tt1);
			TextView tt2 = (TextView) convertView.findViewById(R.id.tt2);
			TextView tt3 = (TextView) convertView.findViewById(R.id.tt3);
			TextView tt4 = (TextView) convertView.findViewById(R.id.tt4);
			TextView tt5= (TextView) convertView.findViewById(R.id.tt5);
			tt1.setText(datset.get(position)[0]);
			tt2.setText(datset.get(position)[1]);
			tt3.setText(datset.get(position)[2]);
			tt4.setText(datset.get(position)[3]);
			tt5.setText(datset.get(position)[4]);
			return convertView;
		}		
		
	}
	
	/**
	 * Backs each row's second list with five rows of the same strings in ascending order, using
	 * the same five-cell item layout as MyAdapter1.
	 */
	class MyAdapter2 extends BaseAdapter{
		
		private List<String []> datset = null;
		
		public MyAdapter2(){
			datset = new ArrayList<String[]>();
			
			datset.add(new String[]{"a","b","c","d","e"});
			datset.add(new String[]{"a","b","c","d","e"});
			datset.add(new String[]{"a","b","c","d","e"});
			datset.add(new String[]{"a","b","c","d","e"});
			datset.add(new String[]{"a","b","c","d","e"});
		}
		
		@Override
		public int getCount() {
			return datset.size();
		}

		@Override
		public Object getItem(int position) {
			return datset.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = View.inflate(TchargePriceActivity.this, R.layout.hlsdg_list_elent, null);
			}
			TextView tt1 = (TextView) convertView.findViewById(R.id.tt1);
			TextView tt2 = (TextView) convertView.findViewById(R.id.tt2);
			TextView tt3 = (TextView) convertView.findViewById(R.id.tt3);
			TextView tt4 = (TextView) convertView.findViewById(R.id.tt4);
			TextView tt5= (TextView) convertView.findViewById(R.id.tt5);
			tt1.setText(datset.get(position)[0]);
			tt2.setText(datset.get(position)[1]);
			tt3.setText(datset.get(position)[2]);
			tt4.setText(datset.get(position)[3]);
			tt5.setText(datset.get(position)[4]);
			return convertView;
		}		
		
	}
	
	

	/**
	 * Single-row adapter for the header's left list, using the five-cell item layout.
	 */
	class MyAdapterTopLeft extends BaseAdapter{
		
		private List<String []> datset = null;
		
		public MyAdapterTopLeft(){
			datset = new ArrayList<String[]>();
			
			datset.add(new String[]{"买","不","起","房","子"});
		}
		
		@Override
		public int getCount() {
			return datset.size();
		}

		@Override
		public Object getItem(int position) {
			return datset.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = View.inflate(TchargePriceActivity.this, R.layout.hlsdg_list_elent, null);
			}
			TextView tt1 = (TextView) convertView.findViewById(R.id.tt1);
			TextView tt2 = (TextView) convertView.findViewById(R.id.tt2);
			TextView tt3 = (TextView) convertView.findViewById(R.id.tt3);
			TextView tt4 = (TextView) convertView.findViewById(R.id.tt4);
			TextView tt5= (TextView) convertView.findViewById(R.id.tt5);
			tt1.setText(datset.get(position)[0]);
			tt2.setText(datset.get(position)[1]);
			tt3.setText(datset.get(position)[2]);
			tt4.setText(datset.get(position)[3]);
			tt5.setText(datset.get(position)[4]);
			return convertView;
		}		
		
	}
	
	/**
	 * Holds the same single row as the header's left adapter and shows it in the header's right
	 * list.
	 */
	class MyAdapterTopRight extends BaseAdapter{
		
		private List<String []> datset = null;
		
		public MyAdapterTopRight(){
			datset = new ArrayList<String[]>();
			
			datset.add(new String[]{"买","不","起","房","子"});
		}
		
		@Override
		public int getCount() {
			return datset.size();
		}

		@Override
		public Object getItem(int position) {
			return datset.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null) {
				convertView = View.inflate(TchargePriceActivity.this, R.layout.hlsdg_list_elent, null);
			}
			TextView tt1 = (TextView) convertView.findViewById(R.id.tt1);
			TextView tt2 = (TextView) convertView.findViewById(R.id.tt2);
			TextView tt3 = (TextView) convertView.findViewById(R.id.tt3);
			TextView tt4 = (TextView) convertView.findViewById(R.id.tt4);
			TextView tt5= (TextView) convertView.findViewById(R.id.tt5);
			tt1.setText(datset.get(position)[0]);
			tt2.setText(datset.get(position)[1]);
			tt3.setText(datset.get(position)[2]);
			tt4.setText(datset.get(position)[3]);
			tt5.setText(datset.get(position)[4]);
			return convertView;
		}		
		
	}
	
	/**
	 * Single-row adapter for the header's center list; unlike MyAdapter3, it shows the first
	 * string of its data entry.
	 */
	class MyAdapterTopCenter extends BaseAdapter{
		
		private List<String []> datset = null;
		
		public MyAdapterTopCenter(){
			datset = new ArrayList<String[]>();			
			datset.add(new String[]{"行权价格"});
		}
		
		@Override
		public int getCount() {
			return datset.size();
		}

		@Override
		public Object getItem(int position) {
			return datset.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Creates a new centered TextView on each call, sized like MyAdapter3's cells so that the
		 * header's center cell matches the rows' center cells in height.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = new TextView(TchargePriceActivity.this);			
			((TextView)itemView).setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GmuUtils.dip2px(TchargePriceActivity.this, 40)));
			((TextView)itemView).setGravity(Gravity.CENTER);
			((TextView)itemView).setText(datset.get(position)[0]);			
			return itemView;
		}		
		
	}
}
