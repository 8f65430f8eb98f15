package selnolin.tarotlenormand.tarotmadamlenormand

import adapters.CartasAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import databinding.CartasBinding

/**
 * Shows a three-column grid of the card numbers 1 to 36 through CartasAdapter, which also receives
 * the hosting MainActivity and this fragment's view. Opening it resets MainActivity.currentSection
 * to an empty string.
 */
class cartas : Fragment() {

    private var _binding: CartasBinding? = null
    private val binding get() = _binding!!

    private var adapter: CartasAdapter? = null

    /**
     * Held in the companion, so these values outlive any single fragment instance and its view.
     */
    companion object {
        var savedPosition: Int = 0
        var pendingReload: Boolean = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = CartasBinding.inflate(inflater, container, false)

        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mRecyclerView.setHasFixedSize(true)
        // Three columns for 36 items give 12 rows.
        binding.mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        MainActivity.currentSection = ""
        val adapterData = ArrayList<Int>()
        // The range is inclusive, so the data holds exactly 36 numbers, 1 through 36.
        for (i in 1..36) {
            adapterData.add(i)
        }
        // requireView is valid here because onViewCreated runs after the view is created; with no
        // context the adapter stays null.
        adapter = getContext()
            ?.let { CartasAdapter(it,activity as MainActivity, adapterData, requireView()) }
        binding.mRecyclerView.adapter = adapter

    }

}
