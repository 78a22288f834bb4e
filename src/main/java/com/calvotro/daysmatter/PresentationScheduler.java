/*
 * Turns the items a subclass builds into self-showing items by attaching two callbacks to each:
 * one shows the item over an Activity through showInActivity, and the other places it in a
 * FrameLayout through showInView. Both callbacks gate on PresentationUtils.isItemConditionPassed
 * with the history for the item's name. For CSAdItemModel items, both also require every
 * pre-download image to be cached in ImageCache. Presents and dismissals go to the history of the
 * item's name and of each of its groups.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import androidx.core.view.ViewGroupKt;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel;
import com.calvotro.clover_app.models.presentaion.CSAdItemModel;
import com.calvotro.clover_app.models.presentaion.CSAppStartInfoModel;
import com.calvotro.clover_app.models.presentaion.CSPresentationItemModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public abstract class PresentationScheduler extends PresentationBase {
    public final Application application;
    public final List<CSPresentationItemModel> presentationQueue;

    /**
     * Records a dismissal for the model's name, then once per entry in groups; null groups records
     * only the name, and a group listed twice is recorded twice.
     */
    public static final void dismissPresentation(PresentationScheduler scheduler, CSPresentationItemModel model) {
        Objects.requireNonNull(scheduler);
        String presentationName = model.getPresentationName();
        CSPresentationManager.INSTANCE.getPresentationHistory(presentationName).onDismiss(scheduler.application);
        Iterable<String> groups = model.getGroups();

        if (groups != null) {
            Iterator<String> iterator = groups.iterator();

            while (iterator.hasNext()) {
                String group = iterator.next();
                CSPresentationManager.INSTANCE.getPresentationHistory(group).onDismiss(scheduler.application);
            }
        }

    }

    /**
     * Same walk as dismissPresentation, but records a present and passes appStartInfo to each
     * history.
     */
    public static final void showPresentation(PresentationScheduler scheduler, CSPresentationItemModel model, CSAppStartInfoModel appStartInfo) {
        Objects.requireNonNull(scheduler);
        String presentationName = model.getPresentationName();
        CSPresentationManager.INSTANCE.getPresentationHistory(presentationName).onPresent(scheduler.application, appStartInfo);
        Iterable<String> groups = model.getGroups();

        if (groups != null) {
            Iterator<String> iterator = groups.iterator();

            while (iterator.hasNext()) {
                String group = iterator.next();
                CSPresentationManager.INSTANCE.getPresentationHistory(group).onPresent(scheduler.application, appStartInfo);
            }
        }

    }

    public PresentationScheduler(Application context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.application = context;
        this.presentationQueue = new ArrayList<>();
    }

    /**
     * Replaces each built item's showPresentation and showInView callbacks with closures capturing
     * that item, this scheduler and the start info, so it must run before either callback is used;
     * the list is returned with its items changed in place.
     */
    public final List<CSPresentationItemModel> prepareItems(CSAppStartInfoModel currentAppStartInfo) {
        Intrinsics.checkNotNullParameter(currentAppStartInfo, "currentAppStartInfo");
        List<CSPresentationItemModel> items = this.buildItems(currentAppStartInfo);

        for (CSPresentationItemModel item : items) {
            item.setShowPresentation(new ShowPresentationAction(item, this, currentAppStartInfo));
            item.setShowInView(new ShowInViewAction(item, this, currentAppStartInfo));
        }

        return items;
    }

    public abstract List<CSPresentationItemModel> buildItems(CSAppStartInfoModel appStartInfo);

    /**
     * In the shown calls, presentAction is a PresentationStarter, which records a dismissal and
     * advances the trigger queue, and cancelAction is a ShowPresentationCallback, which records a
     * present.
     */
    public abstract void showInActivity(Activity activity, CSPresentationItemModel item, Function0<Unit> presentAction, Function0<Unit> cancelAction);

    /**
     * Returns the view to insert, or null for none; a returned view must already carry layout
     * params, because their width and height are reused.
     */
    public abstract View showInView(View parent, CSPresentationItemModel item, Function0<Unit> presentAction, Function0<Unit> cancelAction);

    /**
     * Returns TRUE only when it handed the model to showInActivity; it records no history itself
     * and leaves that to the two callbacks it passes.
     */
    public static final class ShowPresentationAction extends Lambda<Boolean> implements Function2<CSPresentationItemModel, Activity, Boolean> {
        public final CSPresentationItemModel item;
        public final PresentationScheduler scheduler;
        public final CSAppStartInfoModel appStartInfo;

        public ShowPresentationAction(CSPresentationItemModel item, PresentationScheduler scheduler, CSAppStartInfoModel appStartInfo) {
            super(2);
            this.item = item;
            this.scheduler = scheduler;
            this.appStartInfo = appStartInfo;
        }

        @Override
        public Boolean invoke(CSPresentationItemModel model, Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(model, "model");
            CSAdBaseHybridModel hybrid = model.getHybrid();
            boolean shown = false;
            // Items placed in a view are not shown as a separate presentation
            if (!(hybrid != null && hybrid.getPosition() == 1)) {
                CSPresentationItemModel ownItem = this.item;
                if (ownItem instanceof CSAdItemModel) {
                    List<String> imageUrls = ((CSAdItemModel) ownItem).getPre_download_image_urls();
                    if (imageUrls != null) {
                        // Every image has to be downloaded already
                        for (String url : imageUrls) {
                            ImageCache loader = ImageCache.instance;
                            // A null ImageCache instance counts as a missing bitmap, so any listed
                            // URL then blocks the show; the URLs come from the captured item, not
                            // the model argument.
                            if ((loader != null ? loader.getBitmap(url) : null) == null) {
                                return shown;
                            }
                        }
                    }
                }

                CSPresentationManager manager = CSPresentationManager.INSTANCE;
                // presentationEnabled is set below on a show and cleared by PresentationStarter,
                // so while it is set only a concurrent model passes; e.g. flag true with
                // is_concurrent false gives allowed false, and shown stays false even if the
                // conditions pass.
                boolean allowed = CSPresentationManager.presentationEnabled ? model.is_concurrent() : true;
                if (PresentationUtils.isItemConditionPassed(model, manager.getPresentationHistory(model.getPresentationName()))) {
                    shown = allowed;
                }

                if (shown) {
                    CSPresentationManager.presentationEnabled = true;
                    this.scheduler.showInActivity(activity, model, new PresentationStarter(this, model, activity), new ShowPresentationCallback(this, model));
                }
            }

            return shown;
        }

    }

    /**
     * Returns the tagged child already in parent, a newly inserted view, or null when the model is
     * not placed in a view, a scroll call is not allowed, or a check fails.
     */
    public static final class ShowInViewAction extends Lambda<View> implements Function3<CSPresentationItemModel, FrameLayout, Boolean, View> {
        public final CSPresentationItemModel item;
        public final PresentationScheduler scheduler;
        public final CSAppStartInfoModel appStartInfo;

        public ShowInViewAction(CSPresentationItemModel item, PresentationScheduler scheduler, CSAppStartInfoModel appStartInfo) {
            super(3);
            this.item = item;
            this.scheduler = scheduler;
            this.appStartInfo = appStartInfo;
        }

        @Override
        public View invoke(CSPresentationItemModel model, FrameLayout parent, Boolean fromScroll) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(model, "model");
            CSAdBaseHybridModel hybrid = model.getHybrid();
            if (!(hybrid != null && hybrid.getPosition() == 1)) {
                return null;
            }

            // fromScroll is unboxed here and must be non-null; a scroll call continues only if the
            // hybrid sets scroll_to_present.
            if (fromScroll) {
                CSAdBaseHybridModel currentHybrid = model.getHybrid();
                if (currentHybrid == null || !currentHybrid.getScroll_to_present()) {
                    return null;
                }
            }

            // Look for a view that was already added to the parent
            Iterator<View> children = ViewGroupKt.getChildren(parent).iterator();
            View existing;
            // Stops at the first child tagged CSTagInview, or leaves existing null after the last
            // child; that first tagged child is reused whichever item inserted it, so no second
            // view is added.
            do {
                Iterator<View> childIterator = children;
                if (!childIterator.hasNext()) {
                    existing = null;
                    break;
                }
                existing = childIterator.next();
            } while (!Intrinsics.areEqual(existing.getTag(), "CSTagInview"));

            if (existing != null) {
                // cs_tag_onpresent makes the present record happen once per view: a non-scroll
                // call records and tags it, later calls skip it, and scroll calls never record.
                if (!fromScroll) {
                    int onPresentTag = com.calvotro.clover_app.R.id.cs_tag_onpresent;
                    if (existing.getTag(onPresentTag) == null) {
                        PresentationScheduler.showPresentation(this.scheduler, model, this.appStartInfo);
                        existing.setTag(onPresentTag, Boolean.TRUE);
                    }
                }
                return existing;
            }

            CSPresentationItemModel ownItem = this.item;
            List<String> imageUrls;
            boolean imagesReady = true;
            // Unlike ShowPresentationAction, this checks every URL without returning early; any
            // missing bitmap or a null cache clears imagesReady.
            if (ownItem instanceof CSAdItemModel
                    && (imageUrls = ((CSAdItemModel) ownItem).getPre_download_image_urls()) != null) {
                for (String url : imageUrls) {
                    ImageCache loader = ImageCache.instance;
                    if ((loader != null ? loader.getBitmap(url) : null) == null) {
                        imagesReady = false;
                    }
                }
            }

            if (!(PresentationUtils.isItemConditionPassed(model, CSPresentationManager.INSTANCE.getPresentationHistory(model.getPresentationName())) && imagesReady)) {
                return null;
            }

            View view = this.scheduler.showInView(parent, model, new ShowInViewCallback(this, model), NoOpAction.instance);
            if (view != null) {
                // Only gravity is replaced; width and height are taken from the view's own layout
                // params.
                int width = view.getLayoutParams().width;
                int height = view.getLayoutParams().height;
                CSAdBaseHybridModel alignHybrid = this.item.getHybrid();
                // Alignment, transition and animation all read the captured item's hybrid, which
                // must be non-null, even though the position check above used the model's hybrid.
                Intrinsics.checkNotNull(alignHybrid);
                int verticalAlign = alignHybrid.getContent_vertical_align();
                // 49: top, 81: bottom, 17: center
                int gravity = verticalAlign != 1 ? verticalAlign != 2 ? 17 : 81 : 49;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);

                CSAdBaseHybridModel transitionHybrid = this.item.getHybrid();
                Intrinsics.checkNotNull(transitionHybrid);
                int transitionStyle = transitionHybrid.getTransition_style();
                androidx.transition.Transition transition = null;
                // transition_style 1 slides from the top, 2 from the bottom, 3 from the start edge
                // and 4 from the end edge. Style 5 leaves the transition null, so
                // beginDelayedTransition uses its default. Any other value fades.
                if (transitionStyle != 1) {
                    if (transitionStyle != 2) {
                        if (transitionStyle != 3) {
                            if (transitionStyle != 4) {
                                if (transitionStyle != 5) {
                                    transition = new androidx.transition.Fade();
                                }
                            } else {
                                transition = new androidx.transition.Slide(Gravity.END);
                            }
                        } else {
                            transition = new androidx.transition.Slide(Gravity.START);
                        }
                    } else {
                        transition = new androidx.transition.Slide(Gravity.BOTTOM);
                    }
                } else {
                    transition = new androidx.transition.Slide(Gravity.TOP);
                }

                CSAdBaseHybridModel animationHybrid = this.item.getHybrid();
                Intrinsics.checkNotNull(animationHybrid);
                // Must come before addView so the insertion is the animated change; with animated
                // false the view appears at once.
                if (animationHybrid.getAnimated()) {
                    androidx.transition.TransitionManager.beginDelayedTransition(parent, transition);
                }

                // The child search above matches this tag, so the next call returns this view
                // instead of adding another.
                view.setTag("CSTagInview");
                parent.addView(view, params);
                // A scroll-triggered insert is neither recorded nor tagged, so the first later
                // non-scroll call finds it untagged and records the present then.
                if (!fromScroll) {
                    PresentationScheduler.showPresentation(this.scheduler, model, this.appStartInfo);
                    view.setTag(com.calvotro.clover_app.R.id.cs_tag_onpresent, Boolean.TRUE);
                }
            }

            return view;
        }
    }
}
