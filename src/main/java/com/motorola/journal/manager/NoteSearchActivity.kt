/*
 * Searches notes as the user types. The SearchView reports each text change to this activity,
 * which stores the query and launches a SearchQueryCoroutine on the lifecycle scope.
 * SearchResultsAdapter fills a RecyclerView laid out as a vertical list or a two-column staggered
 * grid, as chosen by the "is_list" extra. The category and search hint also come from the
 * launching intent. The keyboard is hidden on submit or when the user starts dragging the list.
 */
package com.motorola.journal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.E_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.d_2
import com.google.android.material.datepicker.k_2
import com.motorola.journal.view.LottieAnimationViewExt
import app.accountutil.SearchQueryCoroutine
import app.accountutil.SearchResultsAdapter
import events.ActivityCallbacks
import app.decoration.GridDecoration as GridSpacingItemDecoration
import app.decoration.ListDecoration as SpacingItemDecoration
import java.util.ArrayList
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
class NoteSearchActivity : AppCompatActivity(), SearchView.OnQueryTextListener {
    lateinit var mResultsRecyclerView: RecyclerView
    lateinit var noResults: TextView
    lateinit var noResultsAnim: LottieAnimationViewExt

    lateinit var decoration: SpacingItemDecoration
    /**
     * Category from the launching intent, or -100 when the extra is absent.
     */
    @JvmField var categoryId: Long = -100L
    /**
     * Latest text from onQueryTextChange; may be null or empty.
     */
    @JvmField var query: String? = null
    @JvmField val results = ArrayList<Any>()
    lateinit var mAdapter: SearchResultsAdapter
    @JvmField val selectedItems = ArrayList<Any>()
    /**
     * Set once in onCreate, and decides both the item decoration and the layout manager.
     */
    private var isList = false
    private var searchPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window pans, rather than resizing, when the keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        setContentView(2131493202)

        val scrollPadding = resources.displayMetrics.widthPixels
        categoryId =
            intent.getLongExtra("category_id", -100L)
        isList = intent.getBooleanExtra(
            "is_list",
            false)
        val notesType: String? = if ((E_2.j(Context::class.java, d_2.K().scopeRegistry.rootScope, null, null,
                "null cannot be cast to non-null type android.content.Context") as Context)
                .resources.getBoolean(2131034142)) intent.getStringExtra(
            "notes_type_name") else null
        val searchView = findViewById<SearchView>(2131297153)

        searchView.apply {
            queryHint = intent.getStringExtra("search_hint")
            setOnQueryTextListener(this@NoteSearchActivity)
            findViewById<View>(2131297149)
                .setOnClickListener(k_2(7, this@NoteSearchActivity))
            requestFocus()
        }

        mResultsRecyclerView = findViewById(2131296819)
        // All four spacings use the same dimension. The grid variant also attaches itself to the
        // RecyclerView and gets a callback with variant 8.
        decoration = if (isList) {
            SpacingItemDecoration(
                d_2.I(this, 2131165750).toInt(),
                d_2.I(this, 2131165750).toInt(),
                d_2.I(this, 2131165750).toInt(),
                d_2.I(this, 2131165750).toInt()).apply {
                setSpacing(d_2.J(this@NoteSearchActivity))
            }
        } else {
            GridSpacingItemDecoration(
                d_2.I(this, 2131165750).toInt(),
                d_2.I(this, 2131165750).toInt(),
                d_2.I(this, 2131165750).toInt(),
                d_2.I(this, 2131165750).toInt(),
                ActivityCallbacks(8, this)).apply {
                setSpacing(d_2.J(this@NoteSearchActivity))
                attachTo(mResultsRecyclerView)
            }
        }

        val layoutManager: RecyclerView.LayoutManager = if (isList) {
            LinearLayoutManager(this@NoteSearchActivity, LinearLayout.VERTICAL, false)
        } else {
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }

        mResultsRecyclerView.apply {
            setLayoutManager(layoutManager)
            // addItemDecoration does not remove duplicates, so removing first leaves exactly one
            // instance; on a fresh view the removal does nothing.
            removeItemDecoration(decoration)
            addItemDecoration(decoration)
            // Created here; onResume reads it, which relies on onCreate always running before
            // onResume.
            mAdapter = SearchResultsAdapter(this@NoteSearchActivity, isList)
            setAdapter(mAdapter)
            addOnScrollListener(scrollListener)
        }

        noResults = findViewById(2131296933)
        noResultsAnim = findViewById(2131296367)
        // Both empty-state views start hidden until a search result decides otherwise.
        noResults.visibility = View.GONE
        noResultsAnim.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops held results and selections when the activity is destroyed.
        results.clear()
        selectedItems.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button closes the search; other items go to the default handling.
            android.R.id.home -> {
                finish()
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row on return, for example after a note was edited elsewhere. An empty
        // adapter is left untouched.
        if (mAdapter.itemCount > 0) mAdapter.notifyDataSetChanged()
    }

    fun hideKeyboardAndFocusList() {
        // The keyboard is hidden only when some view has focus; focus then moves from the search
        // field to the list.
        currentFocus?.let {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
        mResultsRecyclerView.requestFocus()
    }

    /**
     * Each change of the query text starts a new search for it.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        query = newText
        lifecycleScope.launch(block = SearchQueryCoroutine(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        return true
    }

    /**
     * Submitting starts no search, since each text change already did. Returning true marks the
     * event handled, so the SearchView takes no default action.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        hideKeyboardAndFocusList()
        return true
    }

    /**
     * Declared last but initialized at construction, so it is set before onCreate registers it.
     * Dragging the results hides the keyboard.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hideKeyboardAndFocusList()
            }
        }
    }

}
