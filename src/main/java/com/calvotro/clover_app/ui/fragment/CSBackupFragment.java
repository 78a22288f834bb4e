/*
 * Lists backups from a CSBaseBackUpHelper in a RecyclerView, with buttons to make a backup or
 * import one. initViews builds the adapter with a factory that gets refreshBackupData as the
 * delete-success listener, so a removed backup reloads the list; the backup button also reloads
 * and scrolls to the top. refreshBackupData pulls the helper's current list and, after the first
 * load, animates the change with DiffUtil.
 */
package com.calvotro.clover_app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.adapter.CSCommonRVAdapter;
import com.calvotro.clover_app.helpers.CSBaseBackUpHelper;
import com.calvotro.clover_app.models.CSBackupListItem;

import java.util.List;

public class CSBackupFragment extends Fragment {

  public CSCommonRVAdapter adapter;

  public CSBaseBackUpHelper backUpHelper;

  public CSBackupFragment() {
    // Required empty public constructor
  }

  /**
   * The helper is kept in a field, not in the arguments Bundle, so the instance is retained
   * across configuration changes to keep it.
   */
  public static CSBackupFragment newInstance(CSBaseBackUpHelper backUpHelper) {
    CSBackupFragment fragment = new CSBackupFragment();
    fragment.setBackUpHelper(backUpHelper);
    fragment.setRetainInstance(true);
    return fragment;
  }


  public final void initViews(View view) {

    RecyclerView recyclerView = view.findViewById(R.id.list_backup);
    Button btnBackup = view.findViewById(R.id.button_backup);
    Button btnImport = view.findViewById(R.id.button_import);
    styleButton(btnBackup);
    styleButton(btnImport);

    // this::refreshBackupData serves as the OnDeleteSuccessListener handed to every row holder.
    adapter = new CSCommonRVAdapter(getContext(),
        new CSBackupRVFactory(getContext(), this::refreshBackupData, backUpHelper));

    // Loads data before the adapter is attached; on this first call the adapter has no list yet,
    // so it is set without diffing.
    refreshBackupData();

    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
    recyclerView.setItemAnimator(itemAnimator);

    btnImport.setOnClickListener(v -> backUpHelper.selectImportBackup(getActivity()));
    btnBackup.setOnClickListener(v -> {
      backUpHelper.doBackup(getActivity());
      // The reload runs straight after doBackup returns, so it shows whatever getBackupList
      // reports at that moment.
      refreshBackupData();
      recyclerView.scrollToPosition(0);
    });
  }

  public CSBaseBackUpHelper getBackUpHelper() {
    return backUpHelper;
  }


  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_csbackup, container, false);
    initViews(view);
    return view;
  }

  public void refreshBackupData() {
    // Does nothing before initViews has built the adapter or when no helper is set.
    if (adapter != null && backUpHelper != null) {
      List<CSBackupListItem> newDataList = backUpHelper.getBackupList();
      List<CSBackupListItem> oldDataList = adapter.getDataList();

      if (oldDataList != null) {
        DiffCallBack diffCallBack = new DiffCallBack(oldDataList, newDataList);
        // detectMoves is true so reordered titles animate as moves. Example: old titles [A, B] and
        // new [C, A, B] yield one insert at position 0, with A and B matched by title.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallBack, true);
        // The new list is set before dispatching so the adapter's counts already match when the
        // notify calls arrive.
        adapter.setDataList(newDataList);
        diffResult.dispatchUpdatesTo(adapter);
      } else {
        adapter.setDataList(newDataList);
      }

    }
  }

  public CSBackupFragment setBackUpHelper(CSBaseBackUpHelper backUpHelper) {
    this.backUpHelper = backUpHelper;
    return this;
  }

  /**
   * Empty hook run on both buttons before their listeners are set; subclasses can override it.
   */
  public void styleButton(Button button) {

  }

  private static class CSBackupRVFactory extends CSCommonRVAdapter.CSCommonRVFactory {
    public CSBaseBackUpHelper.OnDeleteSuccessListener deleteListener;
    public CSBaseBackUpHelper backUpHelper;

    public CSBackupRVFactory(
        Context context,
        CSBaseBackUpHelper.OnDeleteSuccessListener deleteListener,
        CSBaseBackUpHelper backUpHelper) {
      super(context);
      this.deleteListener = deleteListener;
      this.backUpHelper = backUpHelper;
    }

    @Override
    public CSCommonRVAdapter.CSCommonViewHolder createHolder(View v, int type) {
      if (type == CSBackupListItem.VIEW_TYPE) {
        return new CSBackupListItem.BaseCategoryViewHolder(v, deleteListener, backUpHelper);
      }
      // Any view type other than CSBackupListItem.VIEW_TYPE gets no holder.
      return null;
    }
  }


  private static class DiffCallBack extends DiffUtil.Callback {
    public List<CSBackupListItem> oldList;
    public List<CSBackupListItem> newList;


    public DiffCallBack(
        List<CSBackupListItem> oldList,
        List<CSBackupListItem> newList) {
      this.oldList = oldList;
      this.newList = newList;
    }

    @Override
    public int getOldListSize() {
      return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
      return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      // Rows are identified by title alone, so two backups sharing a title count as the same item.
      return oldList.get(oldItemPosition).getTitle()
          .equals(newList.get(newItemPosition).getTitle());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      // Matched rows are never reported as changed, so a row whose title stays the same is not
      // rebound even if its other data differ.
      return true;
    }

  }


}
