/*
 * Shows the pairing activity definitions from the activity-shared Bluetooth accessory view model
 * as a list and marks the item that matches the current pairing scenario state. The starting state
 * comes from the constructor or the arguments, and later states come from the parent's LiveData.
 * Both the definitions observer and the state observer call the same marking routine, so it works
 * whichever arrives first. The two prompt texts stay visible only until a state with an id above
 * zero is seen.
 */
package za.co.jalravia.consumer.ui.fragments.keytagpairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmStatic
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.FobActivity
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.ScenarioState
import za.co.jalravia.consumer.enums.PairingState
import za.co.jalravia.consumer.ui.adapters.BluetoothPairingAvailableStatesAdapter
import za.co.jalravia.consumer.ui.viewModels.BluetoothAccessoryViewModel
import za.co.jalravia.consumer.utils.GsonUtil

/**
 * Key under which newInstance stores the state as JSON; onCreate reads it back.
 */
private const val ARG_SCENARIO_STATE = "scenario_state"

/**
 * A fragment recreated by the system gets its first state back from the arguments; the parent
 * replaces it with a new list, fed by its data source, once the parent's first state arrives.
 */
class PairingStatesListFragment(
	private var scenarioState: ScenarioState = ScenarioState(),
	private val dataSource: LiveData<ScenarioState> = MutableLiveData()
) : Fragment() {
	
	private val mBluetoothAccessoryViewModel: BluetoothAccessoryViewModel by activityViewModels()
	private var mappedStatesList: ArrayList<Pair<Boolean, FobActivity>>? = null
	private lateinit var mBTAvailableStatesAdapter: BluetoothPairingAvailableStatesAdapter
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The arguments override the constructor value, so a recreated fragment, built with
		// default constructor values, still starts from the state given to newInstance.
		arguments?.getString(ARG_SCENARIO_STATE)?.let { scenarioState = GsonUtil.fromJson(it, ScenarioState::class.java) }
		
		mBTAvailableStatesAdapter =
			BluetoothPairingAvailableStatesAdapter()
	}
	
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_pairing_states, container, false)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		loadData()
		
		val recyclerView: RecyclerView = requireView().findViewById(R.id.states_recycler_view)
		recyclerView.layoutManager = LinearLayoutManager(activity)
		recyclerView.adapter = mBTAvailableStatesAdapter
		
		// Sets the prompt visibility from the starting state before the data source emits its
		// first value.
		hidePromptText(scenarioState)
		dataSource.observe(viewLifecycleOwner, { data ->
			hidePromptText(data)
			findCurrentActivityUpdateListItem(data)
		})
	}
	
	companion object {
		@JvmStatic
		fun newInstance(
			scenarioState: ScenarioState = ScenarioState(),
			dataSource: LiveData<ScenarioState>
		) = PairingStatesListFragment(scenarioState, dataSource).apply {
			arguments = Bundle().apply { putString(ARG_SCENARIO_STATE, GsonUtil.toGson(scenarioState)) }
		}
	}
	
	/**
	 * Both prompts are hidden for any state id above zero; a state id of 0 or less shows them.
	 */
	private fun hidePromptText(scenarioState: ScenarioState) {
		requireView().findViewById<TextView>(R.id.pre_text).visibility =
			if (scenarioState.stateId > 0) View.GONE else View.VISIBLE
		requireView().findViewById<TextView>(R.id.post_text).visibility =
			if (scenarioState.stateId > 0) View.GONE else View.VISIBLE
	}
	
	private fun loadData() {
		mBluetoothAccessoryViewModel.fobActivityDefinitions
			.observe(viewLifecycleOwner, { definitions ->
				if (definitions != null) {
					// Every definition starts unmarked; three definitions give three (false,
					// definition) pairs. This replaces any earlier list and drops its marks, so
					// the current item is marked again below.
					mappedStatesList = ArrayList(definitions.value.map { Pair(false, it) })
					mBTAvailableStatesAdapter.updateListItems(mappedStatesList)
					// Definitions can arrive after dataSource has emitted, so the current item is
					// marked again against the latest state once the list exists.
					findCurrentActivityUpdateListItem(dataSource.value ?: scenarioState)
				}
			})
	}
	
	/**
	 * Finds the list item whose activity name matches the state and marks it through the adapter;
	 * nothing happens before the definitions have built the list.
	 */
	private fun findCurrentActivityUpdateListItem(scenarioState: ScenarioState) {
		// At the start of pairing every item is marked as not done
		if (scenarioState.stateId == PairingState.BEGIN.ordinal) {
			// Replaces each pair in place with an unmarked copy, only when the state id equals
			// BEGIN's ordinal.
			mappedStatesList?.forEachIndexed { index, pair ->
				mappedStatesList?.set(index, Pair(false, pair.second))
			}
		}
		
		// A null activity is matched against the fixed name "Start pairing process"; if no name
		// matches, nothing is marked.
		val pair = mappedStatesList?.firstOrNull { pa ->
			pa.second.activityName == (scenarioState.activity ?: "Start pairing process")
		}
		
		pair?.apply {
			// Reads the state's first user instruction, so the state must carry at least one.
			this.second.description =
				scenarioState.userInstructions[0].description
			mBTAvailableStatesAdapter.updateItemState(this, true)
		}
	}
}
