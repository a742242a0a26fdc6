/*
 * Provides a search row with a back action by inflating a layout into this FrameLayout and tying
 * its text field, clear button, search button and left action container to one focused flag.
 * Construction finds the host Activity, inflates and finds child views, applies XML attributes,
 * then binds handlers, so every handler sees the views already found. Typing while focused updates
 * the clear button and reports old and new text to the query listener; focus changes go through
 * setSearchFocusedInternal, which also drives the keyboard. Submitting drops focus before calling
 * the submit listener, and the left action finishes the host Activity. SavedState keeps focus,
 * query and search-key settings across instance-state saves.
 */
package com.elsavia.giftdaily.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.search.view.adapter.SimpleTextWatcher;
import com.elsavia.giftdaily.search.view.util.KeyboardUtils;

/**
 * Search bar with a back action, a clear button and a search button.
 */
public class SearchBar extends FrameLayout {

    private final boolean enabled;
    private EditText searchText;
    private LinearLayout searchQuerySection;
    private ImageView clearButton;
    private View searchButton;
    private View leftActionContainer;

    private SearchSubmitListener searchListener;
    private SearchQueryListener queryListener;
    private SearchFocusListener focusListener;

    private String queryHint;
    /**
     * Previous text handed to the query listener as the old query; empty until the first focused
     * edit.
     */
    private String lastQuery;
    /**
     * Focus as this bar tracks it, separate from the EditText's real focus; focus callbacks act
     * only when the two disagree.
     */
    private boolean focused;
    /**
     * Raised on restore so the next focus callback is ignored once and then cleared.
     */
    private boolean ignoreFocusEvent;
    private boolean saveState;
    /**
     * Controls both the keyboard's search action and whether Enter submits.
     */
    private boolean showSearchKey;

    /**
     * Activity that hosts this view, or null; needed for the soft-input mode and to hide the
     * keyboard.
     */
    private Activity activity;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before initViews, since the listeners bound there read saveState and lastQuery.
        enabled = true;
        saveState = true;
        lastQuery = "";
        initViews(attrs);
    }

    /**
     * Runs once from setupViews, after all child views including the left action container are
     * found.
     */
    private void bindListeners() {
        // Pan mode keeps the field on screen when the keyboard opens; skipped in the layout editor
        // or without a host Activity.
        if (!isInEditMode() && activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Removes itself on the first layout pass and does no other work.
        searchQuerySection.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Jelly Bean introduced removeOnGlobalLayoutListener; older releases only have the
                // earlier method name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    searchQuerySection.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    searchQuerySection.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View set) {
                // If the bar is focused, the emptied text triggers the watcher below, which hides
                // the clear button.
                searchText.setText("");
            }
        });
        // Hidden until text appears while focused.
        clearButton.setVisibility(View.INVISIBLE);

        searchText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while unfocused, as by setQuerySection, is neither reported nor stored
                // in lastQuery.
                if (focused) {
                    // The fade from alpha 0 to 1 over 500 ms runs only on the switch from hidden
                    // to shown: going from "" to "t" animates it, going from "t" to "to" does not.
                    if (searchText.getText().toString().length() != 0 && clearButton.getVisibility() == View.INVISIBLE) {
                        clearButton.setAlpha(0f);
                        clearButton.setVisibility(VISIBLE);
                        ViewCompat.animate(clearButton).alpha(1f).setDuration(500).start();
                    } else if (searchText.getText().toString().length() == 0) {
                        clearButton.setVisibility(INVISIBLE);
                    }
                    if (queryListener != null && focused) {
                        queryListener.onQueryChanged(lastQuery, searchText.getText().toString());
                    }
                    // Saved after reporting so the following edit sees this text as its old query.
                    lastQuery = searchText.getText().toString();
                }
            }
        });

        searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Swallows the first focus callback after a restore so the restored focused value
                // survives.
                if (ignoreFocusEvent) {
                    ignoreFocusEvent = false;
                } else if (hasFocus != focused) {
                    setSearchFocusedInternal(hasFocus);
                }
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unfocusing first hides the keyboard and calls onFocusCleared before
                // onSearchSubmitted.
                setSearchFocusedInternal(false);
                if (searchListener != null) {
                    searchListener.onSearchSubmitted();
                }
            }
        });


        searchText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // With showSearchKey false the handler returns false, so Enter reaches the
                // EditText unhandled here.
                if (showSearchKey && keyCode == KeyEvent.KEYCODE_ENTER) {
                    setSearchFocusedInternal(false);
                    if (searchListener != null) {
                        searchListener.onSearchSubmitted();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Finishes the host Activity when one is found; nothing happens when the context holds no
        // Activity.
        leftActionContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getHostActivity() != null)
                    getHostActivity().finish();
            }
        });
    }


    /**
     * The host Activity is resolved before inflation so bindListeners can use it; each
     * findViewById cast depends on the layout's view types, and setupViews runs last because it
     * needs all five views.
     */
    private void initViews(AttributeSet attrs) {
        activity = getHostActivity();
        inflate(getContext(), R.layout.view_search_bar_layout, this);
        searchQuerySection = (LinearLayout) findViewById(R.id.search_query_section);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        searchText = (EditText) findViewById(R.id.search_text);
        searchButton = findViewById(R.id.btn_search);
        leftActionContainer = findViewById(R.id.search_bar_left_action_container);
        setupViews(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Recycled in finally so the TypedArray is released even if reading throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FloatingSearchView);

        //xml attrs
        try {
            // Boolean at index 5 of the styleable, true when absent, so the search key stays on
            // unless XML turns it off.
            setShowSearchKey(a.getBoolean(5, true));
        } finally {
            a.recycle();
        }
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until one is an Activity; returns null
     * if a non-wrapper context is reached first.
     */
    private Activity getHostActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * focused is updated before requestFocus so the resulting focus callback finds no change to
     * act on.
     */
    private void setSearchFocusedInternal(boolean focused) {
        this.focused = focused;
        if (focused) {
            searchText.requestFocus();
            if (searchText.length() != 0) {
                clearButton.setVisibility(View.VISIBLE);
            }
            KeyboardUtils.showKeyboard(getContext(), searchText);
        } else {
            // Focus moves to the view_search_bar view to pull it off the EditText; the id is
            // looked up only inside this view's subtree.
            findViewById(R.id.view_search_bar).requestFocus();
            if (activity != null) {
                KeyboardUtils.hideKeyboard(activity);
            }
            // Hidden whenever focus is dropped, even with text in the field; refocusing shows it
            // again when text remains.
            clearButton.setVisibility(View.INVISIBLE);
            if (focusListener != null) {
                focusListener.onFocusCleared();
            }
        }
    }

    /**
     * XML attributes are read only when attrs exist, as with the one-argument constructor passing
     * null; listeners are bound either way.
     */
    private void setupViews(AttributeSet attrs) {
        if (attrs != null) {
            applyAttributes(attrs);
        }
        bindListeners();
    }

    public String getQuery() {
        return searchText.getText().toString();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state was created by this class's onSaveInstanceState.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Assigned directly rather than through setSearchFocusedInternal, so the focus listener is
        // not called on restore.
        focused = ss.focused;
        setShowSearchKey(ss.showSearchKey);
        if (focused) {
            ignoreFocusEvent = true; //ignore the first focus event
            // Hidden for an empty saved query, shown otherwise.
            clearButton.setVisibility(ss.query.length() == 0 ? INVISIBLE : VISIBLE);
            // The left action container is made visible when focus is restored.
            leftActionContainer.setVisibility(VISIBLE);
            KeyboardUtils.showKeyboard(getContext(), searchText);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wrapping the superclass state lets onRestoreInstanceState pass it back to super.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.focused = focused;
        ss.query = getQuery();
        ss.hint = queryHint;
        ss.saveState = saveState;
        ss.showSearchKey = showSearchKey;

        return ss;
    }

    public void setOnFocusChangeListener(SearchFocusListener listener) {
        this.focusListener = listener;
    }

    public void setOnSearchListener(SearchSubmitListener listener) {
        searchListener = listener;
    }

    /**
     * The listener is only called for edits made while the bar is focused.
     */
    public void setQueryListener(SearchQueryListener listener) {
        this.queryListener = listener;
    }

    /**
     * Places the cursor after the new text, e.g. "toys" leaves it at 4; a null query throws on
     * length().
     */
    public void setQuerySection(String query) {
        searchText.setText(query);
        searchText.setSelection(query.length());
    }

    /**
     * Updates the keyboard action to match the flag that the Enter-key handler reads.
     */
    public void setShowSearchKey(boolean showSearchKey) {
        this.showSearchKey = showSearchKey;
        if (showSearchKey) {
            searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            searchText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        }
    }

    /**
     * Fired after submission by button or Enter, once focus has been dropped.
     */
    public interface SearchSubmitListener {
        public void onSearchSubmitted();
    }

    /**
     * Receives old and new text for each focused edit.
     */
    public interface SearchQueryListener {
        public void onQueryChanged(String oldQuery, String newQuery);
    }

    /**
     * Fired every time the bar leaves focus through setSearchFocusedInternal.
     */
    public interface SearchFocusListener {
        public void onFocusCleared();
    }

    /**
     * Writes and reads share one fixed order: focused, query, cursorPosition, hint, saveState,
     * showSearchKey, with booleans encoded as 1 or 0.
     */
    static class SavedState extends BaseSavedState {
        private boolean focused, saveState, showSearchKey;
        private String query, hint;
        private int cursorPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Must match writeToParcel field for field; reordering one side misreads every field
            // after it.
            focused = in.readInt() != 0;
            query = in.readString();
            cursorPosition = in.readInt();
            hint = in.readString();
            saveState = in.readInt() != 0;
            showSearchKey = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(focused ? 1 : 0);
            out.writeString(query);
            out.writeInt(cursorPosition);
            out.writeString(hint);
            out.writeInt(saveState ? 1 : 0);
            out.writeInt(showSearchKey ? 1 : 0);
        }

        /**
         * Used by the framework to recreate SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }


}
