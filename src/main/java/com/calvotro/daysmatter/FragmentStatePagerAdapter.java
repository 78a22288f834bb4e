/*
 * Pager adapter that keeps one fragment per position, removes pages that leave the window and
 * keeps their saved state, so a later request for the same position rebuilds the fragment from it.
 * instantiateItem, destroyItem and setPrimaryItem only queue work on one shared pending
 * transaction, created on first need, and finishUpdate commits it at once and clears it. The pager
 * is expected to bracket these calls with startUpdate and finishUpdate. The behavior value picks
 * how the primary page is marked: lifecycle caps when it is 1, user visible hints when it is 0.
 * saveState and restoreState carry the saved-state list and the ids of added fragments across
 * recreation.
 */
package com.calvotro.daysmatter;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

@Deprecated
public abstract class FragmentStatePagerAdapter extends BasePagerAdapter {

  public final FragmentManager fragmentManager;
  public final int behavior;
  /**
   * Pending transaction shared by the item callbacks; null until one of them needs it, and reset
   * to null by finishUpdate.
   */
  public FragmentTransactionOps curTransaction = null;

  /**
   * Saved state of removed fragments, indexed by page position, with null in the gaps.
   */
  public ArrayList<BaseFragment.SavedState> savedStates = new ArrayList<>();
  /**
   * Live fragment per position, or null where none is attached.
   */
  public ArrayList<BaseFragment> fragments = new ArrayList<>();
  /**
   * Page that was last made primary, kept so that it can be demoted when another page takes over.
   */
  public BaseFragment currentPrimary = null;
  /**
   * Stops a commit that re-enters finishUpdate from starting a second commit.
   */
  public boolean executingTransaction;

  /**
   * Return the BaseFragment associated with a specified position.
   */
  public abstract BaseFragment getItem(int position);

  /**
   * @param fragmentManager {@code FragmentManager} for fragment transactions.
   * @param behavior        1 limits offscreen pages to STARTED; 0 uses user visible hints instead.
   */
  public FragmentStatePagerAdapter(FragmentManager fragmentManager, int behavior) {
      this.fragmentManager = fragmentManager;
      this.behavior = behavior;
  }

  @Override
  public void startUpdate(ViewGroup container) {
    // Pages are added to the container by its id, so a container without an id cannot host them.
    if (container.getId() == View.NO_ID) {
      throw new IllegalStateException("ViewPager with adapter " + this
          + " requires a view id");
    }
  }

  @Override
  public void finishUpdate(ViewGroup container) {
    if (this.curTransaction != null) {
      if (!this.executingTransaction) {
        try {
          this.executingTransaction = true;
          this.curTransaction.commitNowAllowingStateLoss();
        } finally {
          this.executingTransaction = false;
        }
      }
      // The transaction is dropped in both branches, so the next update starts a fresh one.
      this.curTransaction = null;
    }
  }

  /**
   * Return the fragment for the given position, creating it if needed. The adapter is
   * responsible for adding it to fragment manager.
   *
   * @param container The containing View in which the adapter's target page is
   *                  being placed.
   * @param position  The position to be fetched.
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // Reuses the fragment already built for this position instead of creating another one.
    if (this.fragments.size() > position) {
      BaseFragment f = this.fragments.get(position);
      if (f != null) {
        return f;
      }
    }

    if (this.curTransaction == null) {
      this.curTransaction = new FragmentTransaction(this.fragmentManager);
    }

    BaseFragment fragment = this.getItem(position);
    // State saved when this position was destroyed seeds the new fragment. The fragment must not
    // be attached to a manager yet.
    if (this.savedStates.size() > position) {
      BaseFragment.SavedState ss = this.savedStates.get(position);
      if (ss != null) {
        if (fragment.fragmentManager != null) {
          throw new IllegalStateException("Fragment already added");
        }
        Bundle bundle = ss.state;
        fragment.savedFragmentState = bundle == null ? null : bundle;
      }
    }
    // Pads with nulls so that set(position) stays in range; for example, size 2 and position 4
    // adds three nulls.
    while (this.fragments.size() <= position) {
      this.fragments.add(null);
    }
    // New pages start as non-primary. setPrimaryItem later turns the chosen page on.
    fragment.setMenuVisibility(false);
    if (this.behavior == 0) {
      fragment.setUserVisibleHint(false);
    }
    this.fragments.set(position, fragment);
    this.curTransaction.add(container.getId(), fragment);

    // In mode 1, offscreen pages are held at STARTED, and only the primary page reaches RESUMED.
    if (this.behavior == 1) {
      this.curTransaction.setMaxLifecycle(fragment, Outcome.State.STARTED);
    }

    return fragment;
  }

  /**
   * Remove a fragment at the specified position.
   *
   * @param container The containing View from which the page will be removed.
   * @param position  The position of the view to be removed.
   * @param object    The same object that was returned by {@link #instantiateItem(ViewGroup, int)}.
   */
  @Override
  public void destroyItem(
      ViewGroup container, int position, Object object) {
    BaseFragment fragment = (BaseFragment) object;

    if (this.curTransaction == null) {
      this.curTransaction = new FragmentTransaction(this.fragmentManager);
    }
    // Pads the list in the same way, so that set(position) below is in range.
    while (this.savedStates.size() <= position) {
      this.savedStates.add(null);
    }
    BaseFragment.SavedState savedState;
    // Only a fragment still added has state to save. Any other fragment stores null at its
    // position.
    if (fragment.isAdded()) {
      FragmentStateHolder stateHolder = this.fragmentManager.fragmentStore.getStateHolder(fragment.who);
      if (stateHolder == null || !stateHolder.fragment.equals(fragment)) {
        this.fragmentManager.throwException(new IllegalStateException(StringHelper.concat("Fragment ", fragment,
            " is not currently in the FragmentManager")));
        throw null;
      }
      // State is taken from the holder only when the fragment's state field is above -1. A null
      // bundle also leaves the slot null.
      if (stateHolder.fragment.state > -1) {
        Bundle bundle = stateHolder.saveState();
        if (bundle != null) {
          savedState = new BaseFragment.SavedState(bundle);
        } else {
          savedState = null;
        }
      } else {
        savedState = null;
      }
    } else {
      savedState = null;
    }
    // The slot's old entry is replaced, and the live slot is cleared, so instantiateItem later
    // builds a new fragment.
    this.savedStates.set(position, savedState);
    this.fragments.set(position, null);

    this.curTransaction.remove(fragment);
    // Forgets the primary page so that setPrimaryItem never demotes a fragment that has been
    // removed.
    if (fragment.equals(this.currentPrimary)) {
      this.currentPrimary = null;
    }
  }

  @Override
  public void setPrimaryItem(
      ViewGroup container, int position, Object object) {
    BaseFragment fragment = (BaseFragment) object;
    // Passing the current primary again does nothing.
    if (fragment != this.currentPrimary) {
      if (this.currentPrimary != null) {
        this.currentPrimary.setMenuVisibility(false);
        if (this.behavior == 1) {
          if (this.curTransaction == null) {
            this.curTransaction = new FragmentTransaction(this.fragmentManager);
          }
          this.curTransaction.setMaxLifecycle(this.currentPrimary, Outcome.State.STARTED);
        } else {
          this.currentPrimary.setUserVisibleHint(false);
        }
      }
      fragment.setMenuVisibility(true);
      if (this.behavior == 1) {
        if (this.curTransaction == null) {
          this.curTransaction = new FragmentTransaction(this.fragmentManager);
        }
        this.curTransaction.setMaxLifecycle(fragment, Outcome.State.RESUMED);
      } else {
        fragment.setUserVisibleHint(true);
      }

      this.currentPrimary = fragment;
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // A page view belongs to the fragment whose view field is that same instance.
    return ((BaseFragment) object).view == view;
  }

  @Override
  public Parcelable saveState() {
    Bundle state = null;
    // Returns null when there are no saved states and no fragment is added.
    if (this.savedStates.size() > 0) {
      state = new Bundle();
      BaseFragment.SavedState[] fss = new BaseFragment.SavedState[this.savedStates.size()];
      this.savedStates.toArray(fss);
      state.putParcelableArray("states", fss);
    }
    for (int i = 0; i < fragments.size(); i++) {
      BaseFragment f = fragments.get(i);
      if (f != null && f.isAdded()) {
        if (state == null) {
          state = new Bundle();
        }
        // The key is "f" plus the position, for example "f3" for page 3. It holds the fragment's
        // who id, which restoreState parses back.
        String key = StringHelper.concatInt("f", i);
        if (f.fragmentManager != this.fragmentManager) {
          this.fragmentManager.throwException(new IllegalStateException(StringHelper.concat("Fragment ", f,
              " is not currently in the FragmentManager")));
          throw null;
        }
        state.putString(key, f.who);
      }
    }
    return state;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
    if (state != null) {
      Bundle bundle = (Bundle) state;
      bundle.setClassLoader(loader);
      Parcelable[] fss = bundle.getParcelableArray("states");
      // Both lists are rebuilt from the bundle, replacing whatever was held before.
      this.savedStates.clear();
      this.fragments.clear();
      if (fss != null) {
        for (int i = 0; i < fss.length; i++) {
          this.savedStates.add((BaseFragment.SavedState) fss[i]);
        }
      }
      for (String key : bundle.keySet()) {
        // Only keys starting with "f" are position entries, so "states" is skipped. The rest of
        // the key is parsed as the index, so "f3" gives 3.
        if (key.startsWith("f")) {
          int index = Integer.parseInt(key.substring(1));
          String who = bundle.getString(key);
          BaseFragment f;
          if (who == null) {
            f = null;
          } else {
            // The id must resolve to a fragment the manager has already restored. A missing
            // fragment is an error.
            f = this.fragmentManager.fragmentStore.findActiveFragment(who);
            if (f == null) {
              this.fragmentManager.throwException(new IllegalStateException("Fragment no longer exists for key "
                  + key + ": unique id " + who));
              throw null;
            }
          }
          if (f != null) {
            while (this.fragments.size() <= index) {
              this.fragments.add(null);
            }
            // Restored pages start non-primary until setPrimaryItem picks one again.
            f.setMenuVisibility(false);
            this.fragments.set(index, f);
          }
        }
      }
    }
  }
}
