/*
 * Feeds a RecyclerView from a mutable list of DiscoverRow objects, using each row's layout
 * resource as its view type so onCreateViewHolder can build the matching card view. New card views
 * receive the adapter's shared view pool and consumers. Several also get a self-removal runnable
 * that takes their row out of items and notifies the adapter. The consumer fields are read only
 * when a view is created, so reassigning them later does not reach views that already exist.
 * Binding only pushes the row into the existing view, plus the list position for bucket views.
 */
package app.discover2;

import android.view.ViewGroup;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ArgActionRunnable;
import app.callbacks.CallbackHolder;
import app.callbacks.DispatchRunnable2;
import com.app.tgtg.R;
import com.app.tgtg.activities.tabdiscover.model.DiscoverItem;
import com.app.tgtg.model.remote.discover.response.ItemBucket;
import com.app.tgtg.model.remote.item.StoreInformation;
import discover.DiscoverRow;
import discoverlist.DiscoverItemHolder;
import discoverlist.StoreItemHolder;
import discoverlist.SubItemAdapter;
import listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter {
   /**
    * Passed to each new ItemBucketView in onCreateViewHolder; storeConsumer goes to
    * SupermarketBucketView instead.
    */
   public Consumer<DiscoverItem> favoriteClickConsumer;
   public Consumer<SubItemAdapter> favoriteAdapterConsumer;
   public ItemClickListener<DiscoverItemHolder, SubItemAdapter> itemConsumer;
   /**
    * Changed directly by the self-removal runnables and the careers callback, each pairing a
    * remove with notifyItemRemoved at the same index so the RecyclerView stays in step.
    */
   public final List<DiscoverRow> items = new ArrayList();
   public ItemClickListener<StoreInformation, StoreItemHolder> storeConsumer;
   /**
    * A single pool shared by the nested lists of bucket and supermarket views, so their inner item
    * views can be reused across rows.
    */
   public final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

   // Returns the position of the row itself, or -1 when it is no longer in the list.
   public final int indexOfItem(DiscoverRow row) {
      return this.items.indexOf(row);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      // The layout resource id doubles as the view type. onCreateViewHolder compares it against
      // R.layout constants, and any id it does not list falls through to ItemBucketView.
      return ((DiscoverRow)this.items.get(position)).getLayoutFile();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      DiscoverAdapter.DiscoverViewHolder viewHolder = (DiscoverAdapter.DiscoverViewHolder)holder;
      DiscoverRow row = (DiscoverRow)this.items.get(position);
      viewHolder.view.setDiscoverRow(row);
      // Only bucket views are told their position in the outer list.
      if (viewHolder.view instanceof ItemBucketView) {
         ((ItemBucketView)viewHolder.view).setVerticalPosition(position);
      }

      // A favorite bucket marks its holder as not recyclable, so RecyclerView will not hand that
      // holder to another row while the flag holds.
      if (row instanceof ItemBucket && ((ItemBucket)row).isFavorite()) {
         holder.setIsRecyclable(false);
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      BaseDiscoverView view;
      // Each branch builds a fresh view from the parent's context. Views that can remove
      // themselves get a runnable built from this adapter and the view, and the mode number
      // selects which action that runnable performs.
      if (viewType == R.layout.discover_almost_sold_out_view) {
         view = new AlmostSoldOutView(parent.getContext());
      } else if (viewType == R.layout.discover_supermarket_bucket_view) {
         SupermarketBucketView supermarketView = new SupermarketBucketView(parent.getContext());
         supermarketView.setViewPool(this.viewPool);
         supermarketView.setItemConsumer(this.storeConsumer);
         view = supermarketView;
      } else if (viewType == R.layout.discover_wecare_view) {
         view = new WeCareView(parent.getContext());
      } else if (viewType == R.layout.discover_carousel) {
         CarouselView carouselView = new CarouselView(parent.getContext());
         view = carouselView;
         // DiscoverTaskRunnable mode 0 looks up the carousel's bucket in items, removes it if
         // found and resets the view model's last-update time to 0.
         carouselView.setSelfRemovalRunnable(new DiscoverTaskRunnable(this, view, 0));
      } else if (viewType == R.layout.discover_careers) {
         // Closing the careers card removes its row.
         view = new CareersCardView(parent.getContext(), row -> {
            // The index is found when the card closes, not when it is created, because earlier
            // removals can shift it; -1 means the row is already gone.
            int position = this.items.indexOf(row);
            if (position != -1) {
               this.items.remove(position);
               this.notifyItemRemoved(position);
            }
            return kotlin.Unit.INSTANCE;
         });
      } else if (viewType == R.layout.discover_location_view) {
         view = new DiscoverLocationView(parent.getContext());
      } else if (viewType == R.layout.discover_donation_view) {
         view = new DonationView(parent.getContext());
      } else {
         if (viewType == R.layout.discover_no_recommendation) {
            NoRecommendationView noRecommendationView = new NoRecommendationView(parent.getContext());
            view = noRecommendationView;
            // MultiTaskRunnable mode 0 removes this view's bucket the same way and also resets the
            // last-update time.
            noRecommendationView.setSelfRemovalRunnable(new MultiTaskRunnable(this, view, 0));
         } else if (viewType == R.layout.discover_nothing_within_distance_view) {
            view = new NothingWithinDistanceView(parent.getContext());
         } else if (viewType == R.layout.discover_not_live_here_view) {
            view = new NotLiveHereView(parent.getContext());
         } else if (viewType == R.layout.discover_recommendation_preferences) {
            RecommendationPreferencesView preferencesView = new RecommendationPreferencesView(parent.getContext());
            view = preferencesView;
            preferencesView.setSelfRemovalRunnable(new ArgActionRunnable(this, view, 3));
         } else if (viewType == R.layout.discover_rating) {
            RatingCardView ratingView = new RatingCardView(parent.getContext());
            view = ratingView;
            ratingView.setSelfRemovalRunnable(new DispatchRunnable2(this, view, 2));
         } else if (viewType == R.layout.discover_shareable_view) {
            ShareableMomentView shareableView = new ShareableMomentView(parent.getContext());
            view = shareableView;
            shareableView.setSelfRemovalRunnable(new app.callbacks.MultiTaskRunnable(this, view, 3));
         } else {
            // Every unlisted layout id builds an ItemBucketView, wired with a scroll listener, the
            // shared pool, the item consumer and both favorite consumers.
            ItemBucketView bucketView = new ItemBucketView(parent.getContext());
            bucketView.setScrollListener(new CallbackHolder(this, 4));
            bucketView.setViewPool(this.viewPool);
            bucketView.setItemConsumer(this.itemConsumer);
            bucketView.setFavoriteClickConsumer(this.favoriteClickConsumer);
            bucketView.setFavoriteAdapterConsumer(this.favoriteAdapterConsumer);
            view = bucketView;
         }
      }

      return new DiscoverAdapter.DiscoverViewHolder(view);
   }

   /**
    * Keeps the BaseDiscoverView typed, so onBindViewHolder can call setDiscoverRow without casting
    * itemView.
    */
   public class DiscoverViewHolder extends RecyclerView.ViewHolder {
      public BaseDiscoverView view;

      public DiscoverViewHolder(BaseDiscoverView view) {
         super(view);
         this.view = view;
      }
   }
}
