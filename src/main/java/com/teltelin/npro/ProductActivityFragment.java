/*
 * Lists local products in a RecyclerView and filters them by a typed or spoken search word.
 * Productlist reads a cursor from DataBaseHandler, builds a fresh listModel and adapter, and
 * updates the host activity's total counter. It runs on onResume, on swipe refresh, and whenever a
 * search listener changes searchintent or searchword and then calls onResume. When fromquote is
 * "1", tapping a row copies that product's fields into the MyApp singleton and finishes the
 * activity; otherwise the tap opens ProductDetailNew. The database is opened in onCreateView and
 * closed in onDestroyView, so every query here depends on that order.
 */
package com.teltelin.npro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltelin.adapter.ProductActivtyAdapter;
import com.teltelin.bahaquote.FormatList;
import com.teltelin.bahaquote.MyApp;
import com.teltelin.bahaquote.R;
import com.teltelin.bahaquote_database.DataBaseHandler;
import com.teltelin.model.ProductActivityModel;

import java.util.ArrayList;
import java.util.Locale;

public class ProductActivityFragment extends Fragment {
	/**
	 * Static, so every instance shares it and each onCreateView call overwrites it.
	 */
	public static View view;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Packs the arguments that onCreateView reads: fromquote "1" turns on quote-picking mode, and
	 * fromstate "1" keeps SellingPrice in the sell slot of each row.
	 */
	public static ProductActivityFragment createInstance(int itemsCount,String fromquote,String fromState) {
		ProductActivityFragment fragment = new ProductActivityFragment();
		Bundle args = new Bundle();
		args.putInt("itemsCount", itemsCount);
		args.putString("fromquote", fromquote);
		args.putString("fromstate", fromState);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container no view is inflated, and none of the fields below are set.
		if (container == null) {
			return null;
		}
		view = inflater.inflate(R.layout.fragment_productactivity,
				container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.property_active_recycler_view);
		checkInternetConnection = new CheckInternetConnection(getActivity());

		setHasOptionsMenu(true);
		Bundle bundle=this.getArguments();
		if(bundle!=null  ){
			fromquote=bundle.getString("fromquote");
			fromState=bundle.getString("fromstate");
			// A missing or empty fromstate becomes "0", so Productlist always puts CostPrice in
			// the sell slot unless "1" was passed explicitly.
			if(fromState==null){
				fromState="0";
			}	
			if(fromState.isEmpty()){
				fromState="0";
			}			
		} else{
			fromquote="0";
			fromState="0";
		}

		tv_hide=(TextView)view.findViewById(R.id.tv_hide);
		// The host must be a ProductNewDesignList; its showtotal TextView is the counter that
		// Productlist and the delete dialog write to.
		showtotalInv=((ProductNewDesignList)getActivity()).showtotal;
		dataBaseHandler = new DataBaseHandler(getActivity());
		// The handler returned by open() is the one kept, and onDestroyView closes it.
		dataBaseHandler = dataBaseHandler.open();

		// Preferences must load before the first Productlist call, which comes from onResume,
		// because the currency symbol and number-format settings are read there.
		loadPreferences();
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(linearLayoutManager);

		// listModel can still be null at this point; onResume soon installs a new adapter built
		// from the query results.
		adapterpro = new ProductActivtyAdapter(
				getActivity(), listModel, fromquote); 

		recyclerView.setAdapter(adapterpro);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

		swipeRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {

			@Override
			public void onRefresh() 
			{  
				// Re-runs the current query, so a pending search stays applied after the refresh.
				Productlist();
			}
		});

		adapterpro.setOnItemClickListener(new ProductActivtyAdapter.ClickListener() {

			@Override
			public void onItemClick(int position, View v) {

				// The tap goes ahead only when valdate(expiredDate) returns false; otherwise
				// StorerLimit is called instead.
				if (!checkInternetConnection.valdate(expiredDate)) {

					// The position indexes the adapter's static categoryList, not listModel.
					proid = ProductActivtyAdapter.categoryList.get(position).getProductId();

					if (fromquote.equals("1")) {
						hideKeyboardFrom(getActivity(), view);
						try {
							// Column values are read at the cursor's current position without
							// moving it first.
							Cursor cur = dataBaseHandler.getProductValue(proid);
							if (cur.getCount() != 0) {
								proid = cur.getString(cur.getColumnIndex("ProdId"));
								String pordDisc = cur.getString(cur.getColumnIndex("ProductName"));
								String proCode = cur.getString(cur.getColumnIndex("ProductCode"));
								String sellingprice = cur.getString(cur.getColumnIndex("SellingPrice"));
								String costPrice = cur.getString(cur.getColumnIndex("CostPrice"));
								String proStatus = cur.getString(cur.getColumnIndex("ProductStatus"));
								String description = cur.getString(cur.getColumnIndex("Description"));
								String stock = cur.getString(cur.getColumnIndex("Stock"));
								String Inventory = cur.getString(cur.getColumnIndex("Inventory"));
								String isallowtax=cur.getString(cur.getColumnIndex("AllowTax"));

								// Cleared first so a product with no image row does not keep the
								// image of the previous pick.
								app.setStringimageDetail(null);
								Cursor cursor = dataBaseHandler.getProductImgValue(proid);

								if (cursor.getCount() != 0) {
									// Only the first image row is used, and it goes into the
									// single slot of the shared imagestr array.
									imagestr[0] = cursor.getString(cursor.getColumnIndex("Images"));
									app.setStringimageDetail(imagestr);
								}
								cursor.close();
								app.setProductcode(proCode);
								app.setProductname(pordDisc);
								app.setProType("Product");
								app.setProductnote("");
								app.setProductprice(sellingprice);
								// Both the quote product id and quoteproid receive the product
								// code, not ProdId.
								app.setQuoteproductid(proCode);
								app.setSymbol(symbol);
								app.setPrice(sellingprice);

								// An empty cost price falls back to the selling price, so cost ""
								// and selling "12.50" give PoCosprice "12.50".
								if(costPrice.isEmpty()){
									app.setPoCosprice(sellingprice);
								}else{
									app.setPoCosprice(costPrice);
								}
								app.setProductid(proid);
								app.setPneid("");
								app.setQuoteproid(proCode);
								app.setIsAllotax(isallowtax);
								// Finishing hands control back to the caller, which picks up the
								// chosen product from the MyApp singleton.
								getActivity().finish();

							}
							cur.close();

						} catch (Exception e) {
							e.printStackTrace();
							// Any failure while reading the product, including a missing column,
							// ends up here, and the activity stays open.
							Toast.makeText(getActivity(), "Could not read this product", Toast.LENGTH_SHORT).show();
						}

					} else {

						getActivity().startActivity(new Intent(getActivity(), ProductDetailNew.class).putExtra("ProdId", proid));
					}

				}else {
					checkInternetConnection.StorerLimit();
				}

			}

			@Override
			public void editimage(final int position, View v) {
				// This final local copy shadows the proid field and is captured by the popup and
				// dialog listeners below.
				final String proid = ProductActivtyAdapter.categoryList.get(position).getProductId();
				PopupMenu popup = new PopupMenu(getActivity(), v); //create instance with context, popup menu and anchor view
				popup.setOnMenuItemClickListener( new PopupMenu.OnMenuItemClickListener(){
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						
						switch (item.getItemId()) {

						case R.id.item_edit:
							getActivity().startActivity(new Intent(getActivity(), ProductDetailNew.class).putExtra("ProdId", proid));
							return true;

						case R.id.item_delete:
							try {

								final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle(getResources().getString(R.string.areyousuretodelete))
										.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {

												// The returned flag is only printed; the row is
												// removed from the list whatever the result.
												Boolean delete=dataBaseHandler.deleteProduct(proid,"U");

												System.out.println("deletedRow :" + delete);

												// Removing by position from listModel assumes the
												// adapter shows this same list; the range change
												// rebinds the rows below so their positions stay
												// current.
												listModel.remove(position);
												adapterpro.notifyItemRemoved(position);
												adapterpro.notifyItemRangeChanged(position, listModel.size());

												// A failure while updating the counter is swallowed,
												// so the dialog still closes.
												try{
													int count=listModel.size();
													showtotalInv.setText(String.valueOf(count));
												}catch (Exception e){

												}
												dialog.cancel();
											}
										})
										.setNegativeButton(getString(com.hp.mss.hpprint.R.string.cancel), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												dialog.cancel();
											}
										});
								builder.show();
							}catch (Exception e){
							}
							return true;

						default:
							break;
						}
						return true;
					}
				});
				popup.inflate(R.menu.productlist_menu);
				popup.show();
			}

			@Override
			public void onItemLongClick(int position, View v) {

			}

		});
		return view;
	}
	
	/**
	 * Shared state for the fragment: Productlist reads the search fields, the preference values
	 * and fromState, and the click handlers read fromquote, expiredDate and proid.
	 */
	ProgressDialog myDialog;
	String userid,username,logintype,getcompid,getcurrency;
	ArrayList<ProductActivityModel> listModel;
	DataBaseHandler dataBaseHandler;
	ProductActivtyAdapter adapterpro;
	SwipeRefreshLayout swipeRefreshLayout;
	LinearLayout linearfailed;
	TextView totaldues, unpaidamt, tx_upiad,tv_hide;
	ImageView viewditem;
	LinearLayoutManager linearLayoutManager;
	String store,storeID, userID, symbol, format, thoushand, place,spin,chkisActive,fromquote,fromState;
	private FrameLayout fragmentContainer;
	/**
	 * One-element array reused for every pick and handed to MyApp as the image detail.
	 */
	public String[] imagestr = new String[1];
	CheckInternetConnection checkInternetConnection;
	/**
	 * Product type passed to both the full listing query and the search query.
	 */
	String protype="P";
	TextView showtotalInv;
	String actstatus="";
	String expiredDate="";
	String getCustomerID = "";
	MyApp app = MyApp.getInstance();
    String proid="";
	/**
	 * When searchintent is "search", Productlist calls searchProductsNew with searchword; any
	 * other value lists all products.
	 */
	String searchintent="",searchword="";

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The database opened in onCreateView is closed with its view.
		if (dataBaseHandler != null) {
			dataBaseHandler.close();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume is the single reload path, and the search listeners call it directly to
		// re-query.
		Productlist();
	}

	private void loadPreferences() {

		// Getting Data From Preferences
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Missing keys stay null; only companyid gets a default, becoming "0" when it is null or
		// empty.
		storeID = prefs.getString("storeid", null);
		userID = prefs.getString("userid", null);
		symbol = prefs.getString("currency", null);
		format = prefs.getString("format", null);
		thoushand = prefs.getString("thoushand", null);
		place = prefs.getString("place", null);
		logintype = prefs.getString("logintype", null);
		getcompid = prefs.getString("companyid", null);
		if (getcompid == null) {
			getcompid = "0";
		}
		if (getcompid.isEmpty()) {
			getcompid = "0";
		}
		chkisActive = prefs.getString("isActive", null);
		expiredDate = prefs.getString("expiredDate", null);

	}

	public void Productlist() {

		try {
			// The spinner is shown for the whole load and turned off on each exit path, including
			// the catch block.
			swipeRefreshLayout.setRefreshing(true);
			// A new list is built for each load, so the list held by the previous adapter is not
			// changed in place.
			listModel = new ArrayList<ProductActivityModel>();
			Cursor c = null;
			// Chooses the query from the search state that the listeners set before calling
			// onResume.
			if(searchintent.equals("search")){
				c = dataBaseHandler.searchProductsNew(searchword,protype);
			}else {
				c = dataBaseHandler.getAllProductServiceList(protype);
			}

			if (c.getCount() != 0) {
				tv_hide.setVisibility(View.GONE);
				int count=c.getCount();
				showtotalInv.setText(String.valueOf(count));
				// Walks the rows by count, reading at the current position and then calling
				// moveToNext.
				for (int i = 0; i < c.getCount(); i++) {
					// Getting Values From DataBase.
					String proid = c.getString(c.getColumnIndex("ProdId"));
					String proname = c.getString(c.getColumnIndex("ProductName"));
					String code = c.getString(c.getColumnIndex("ProductCode"));
					String cost = c.getString(c.getColumnIndex("CostPrice"));
					String price = c.getString(c.getColumnIndex("SellingPrice"));
					String stock = c.getString(c.getColumnIndex("Stock"));
					String inv = c.getString(c.getColumnIndex("Inventory"));

					String costrates="";
					String sellrates="";

					// With fromState "1" the sell slot shows SellingPrice and the cost slot shows
					// CostPrice; otherwise they swap, so price "20" and cost "15" put the
					// formatted 15 in the sell slot.
					if(fromState.equals("1")){

						sellrates=symbol + " "+ FormatList.numberformat(price, format, thoushand, place);
						costrates=symbol + " "+FormatList.numberformat(cost, format, thoushand, place);
					}else {
						sellrates=symbol + " "+ FormatList.numberformat(cost, format, thoushand, place);
						costrates=symbol + " "+FormatList.numberformat(price, format, thoushand, place);
					}
					//Setting Data Into Model
					ProductActivityModel model = new ProductActivityModel(proid, code, proname, sellrates, costrates,stock,inv);

					//Adding Data Into List
					listModel.add(model);
					c.moveToNext();
				}
				recyclerView.setHasFixedSize(true);

				// Defining Layout Manager
				linearLayoutManager = new LinearLayoutManager(getActivity());

				// Setting layout Manager
				recyclerView.setLayoutManager(linearLayoutManager);

				// A new adapter is built for each load, sharing listModel so later deletes by
				// position line up with the rows on screen.
				adapterpro = new ProductActivtyAdapter(
						getActivity(), listModel,fromquote); 


				// Setting Adapter to RecyclerView
				recyclerView.setAdapter(adapterpro);

				swipeRefreshLayout.setRefreshing(false);

			} else {

				// An empty result still installs an adapter over the empty list, so rows from an
				// earlier search disappear and the hint text shows.
				showtotalInv.setText("0");
				tv_hide.setVisibility(View.VISIBLE);
				recyclerView.setHasFixedSize(true);

				// Defining Layout Manager
				linearLayoutManager = new LinearLayoutManager(getActivity());

				// Setting layout Manager
				recyclerView.setLayoutManager(linearLayoutManager);

				adapterpro = new ProductActivtyAdapter(
						getActivity(), listModel,fromquote); 


				// Setting Adapter to RecyclerView
				recyclerView.setAdapter(adapterpro);

				swipeRefreshLayout.setRefreshing(false);


            }
			c.close();

        } catch (Exception e) {
			e.printStackTrace();
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}
		}

	}

	/**
	 * The microphone search item is visible only in quote mode.
	 */
	public void onPrepareOptionsMenu(Menu menu) {
        if(fromquote.equals("1")){

            MenuItem item = menu.findItem(R.id.searchMic);
            if(item != null){
                item.setVisible(true);        }
        }else{

            MenuItem item = menu.findItem(R.id.searchMic);
            if(item != null){
                item.setVisible(false);        }
        }
    }
    SearchView searchView;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu_product, menu);
			super.onCreateOptionsMenu(menu, inflater);

		// Quote mode forces the soft keyboard up and expands the search field at once, so the user
		// can start typing a product straight away.
		if(fromquote.equals("1")){
			final InputMethodManager m =
					(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			MenuItem searchMenuItem = menu.findItem(R.id.searchlistproduct);
			searchMenuItem.expandActionView();
			MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					// Collapsing reloads only when the current list is empty, which clears a
					// search that matched nothing; a non-empty filtered list stays as shown.
					if(listModel !=null && listModel.size() == 0) {
						searchintent="";
						onResume();
					}
					return true;
				}

				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					return true;
				}
			});

			SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
			searchView = (SearchView) menu.findItem(R.id.searchlistproduct).getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
			// Looks up the search view's text field by id and sets its text colour to white.
			EditText searchSrcTextView = (EditText)searchView.findViewById(com.facebook.R.id.search_src_text);
			searchSrcTextView.setTextColor(Color.WHITE );

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {

					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// Each text change re-queries: empty text restores the full list, and any
					// other text becomes searchword.
					if (newText != null) {
						if (newText.isEmpty()) {
							searchintent="";
							onResume();
						}else {
							try{
								searchword=newText;
								System.out.print("searchword :"+searchword);

								searchintent="search";
								onResume();
							}catch (Exception e){
								e.printStackTrace();
							}

						}
					}
					return true;
				}
			});
			searchView.setOnCloseListener(new SearchView.OnCloseListener() {
				@Override
				public boolean onClose() {
					try{
						Toast.makeText(getActivity(),"close",Toast.LENGTH_SHORT).show();
						searchintent="";
						onResume();
					}catch (Exception e){
						e.printStackTrace();
					}

					return false;
				}
			});
			// A click reloads with whatever searchintent is already set, without changing it.
			searchView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{
						Toast.makeText(getActivity(),"Click",Toast.LENGTH_SHORT).show();
						onResume();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}else {
			SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
			// This local variable shadows the searchView field, so the field stays null outside
			// quote mode.
			SearchView searchView = (SearchView) menu.findItem(R.id.searchlistproduct).getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {

					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					if (newText != null) {
						if (newText.isEmpty()) {
							searchintent="";
							onResume();
						}else {
							try{
								searchword=newText;
								System.out.print("searchword :"+searchword);

								searchintent="search";
								onResume();
							}catch (Exception e){
								e.printStackTrace();
							}

						}
					}
					return true;
				}
			});

			searchView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try{

						// Unlike quote mode, a click switches to search mode and reuses the last
						// searchword.
						searchintent="search";
						onResume();

					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
			searchView.setOnCloseListener(new SearchView.OnCloseListener() {
				@Override
				public boolean onClose() {
					try{
						// Closing the search view drops the filter and reloads the full list.
						searchintent="";
						onResume();
					}catch (Exception e){
						e.printStackTrace();
					}
					return  false;
				}
			});
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case R.id.sort:
				// The sort item is consumed here without changing the list.
				return true;

			case R.id.searchMic:
				// The spoken result arrives later through onActivityResult.
				getSpeechInput();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	//hide soft keyboard
	public static void hideKeyboardFrom(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given view's window token, so the view has to be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	//Mic Search
	public void getSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			// Request code 57 is the one onActivityResult checks for to pick up the speech result.
			startActivityForResult(intent, 57);
		} else {
			Toast.makeText(getActivity(), "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
				case 57: {
					// The first entry in the results list is the recognizer's top match.
					if (resultCode == Activity.RESULT_OK) {
						ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

						// The top match replaces searchword, and the reload below then runs the
						// same path as a typed search.
						searchword = result.get(0);// from speech input

						Log.d("searchwordPro",searchword);

						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								searchintent="search";
								onResume();
							}
						});
					}
				}
			}
		}catch (Exception e){
			// Any failure, such as a missing result list, is only logged and the list stays as it
			// was.
			e.printStackTrace();
		}
	}

}
