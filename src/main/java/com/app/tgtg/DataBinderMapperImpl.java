/*
 * Maps data-binding layout resources to their binding classes for six layouts. A static table
 * gives each layout id a small local number. getDataBinder switches on that number and checks the
 * root view's tag before building the binding, and getLayoutId goes the other way, from tag to
 * layout. Layouts outside the table yield null or 0, and collectDependencies adds the library's
 * base adapters mapper to the mappers handed back.
 */
package com.app.tgtg;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.BulletTextViewBinding;
import app.databinding.CookiesDetailFragmentBinding;
import app.databinding.CookiesDialogFragmentBinding;
import app.databinding.OrderRatingBottomSheetBinding;
import databinding.TrackingConsentViewBinding;
import databinding.TrackingDetailViewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values run from 1 to 6. SparseIntArray.get returns 0 for an absent
   * key, which is why a value of 0 below means the layout is not one of these.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(com.app.tgtg.R.layout.bullet_text_view, 1);
    layoutIds.put(com.app.tgtg.R.layout.cookies_detail_dialog_fragment, 2);
    layoutIds.put(com.app.tgtg.R.layout.cookies_dialog_fragment, 3);
    layoutIds.put(com.app.tgtg.R.layout.order_rating_bottom_sheet, 4);
    layoutIds.put(com.app.tgtg.R.layout.tracking_consent_view, 5);
    layoutIds.put(com.app.tgtg.R.layout.tracking_detail_view, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id outside the six maps to 0, skips the block, and the method returns
    // null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A layout handled here must carry a tag on its root view. A null tag ends in a
      // RuntimeException rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case builds its binding only when the tag names the same layout. A mismatch, such as
      // the bullet_text_view id with the cookies_dialog_fragment tag, throws
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/bullet_text_view_0".equals(tag)) {
            return new BulletTextViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for bullet_text_view is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/cookies_detail_dialog_fragment_0".equals(tag)) {
            return new CookiesDetailFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cookies_detail_dialog_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/cookies_dialog_fragment_0".equals(tag)) {
            return new CookiesDialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for cookies_dialog_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/order_rating_bottom_sheet_0".equals(tag)) {
            return new OrderRatingBottomSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for order_rating_bottom_sheet is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/tracking_consent_view_0".equals(tag)) {
            return new TrackingConsentViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tracking_consent_view is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/tracking_detail_view_0".equals(tag)) {
            return new TrackingDetailViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tracking_detail_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In this multi-root variant, a null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a known layout only the first view's tag is checked, and a null tag still throws. None
    // of the six layouts gets a binding here, so every path that does not throw ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** The layout whose root carries the tag checked above, or 0 for a tag not of these six. */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the string switch, because switching on a null String
    // throws NullPointerException.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/bullet_text_view_0": return com.app.tgtg.R.layout.bullet_text_view;
      case "layout/cookies_detail_dialog_fragment_0": return com.app.tgtg.R.layout.cookies_detail_dialog_fragment;
      case "layout/cookies_dialog_fragment_0": return com.app.tgtg.R.layout.cookies_dialog_fragment;
      case "layout/order_rating_bottom_sheet_0": return com.app.tgtg.R.layout.order_rating_bottom_sheet;
      case "layout/tracking_consent_view_0": return com.app.tgtg.R.layout.tracking_consent_view;
      case "layout/tracking_detail_view_0": return com.app.tgtg.R.layout.tracking_detail_view;
    }
    return 0;
  }

  /** The bindings here take their variables through their own setters: no variable ids to name. */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
