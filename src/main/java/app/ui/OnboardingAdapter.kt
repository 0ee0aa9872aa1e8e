/*
 * Supplies onboarding pages to a pager: each holder inflates one page layout, and binding copies
 * an item's animation file, title and body into its views.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.OnboardingViewBinding

class OnboardingAdapter(private val items: List<OnboardingItemData>) :
    RecyclerView.Adapter<OnboardingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingViewHolder {
        val binding = OnboardingViewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OnboardingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OnboardingViewHolder, position: Int) {
        // The position stays within items because getItemCount reports items.size and the adapter
        // never changes the list.
        val item = items[position]
        holder.binding.lottieAnimationView.setAnimation(item.animationFile)
        holder.binding.tvTitle.text = item.title
        holder.binding.tvBody.text = item.body
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
