/*
 * Keeps the inflated page binding so the adapter can rebind it.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView
import databinding.OnboardingViewBinding

class OnboardingViewHolder(val binding: OnboardingViewBinding) : RecyclerView.ViewHolder(binding.root) {

}
