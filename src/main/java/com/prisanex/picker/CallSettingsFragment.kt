/*
 * Settings screen for a simulated incoming call: the user picks a delay, a call style, a caller
 * name and number and two check box options, and a confirm tap cancels any current simulation,
 * stores the delay in ThemeHelper and posts the settings on the default EventBus. Delay and style
 * come back from TimeSelectActivity and StyleSelectActivity through onActivityResult, both under
 * request code 101 and told apart by result codes 102 and 103. The name and number come from
 * PickerDialog. The fragment registers with EventBus in onSetupViews and unregisters in
 * onDestroyView, so its subscribers run only while the view exists.
 */
package com.prisanex.picker

import android.content.Intent
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dj.wallpaper.toole.R
import com.prisanex.home.base.BaseSettingsFragment
import common.call.utils.simulate.PickerDialog
import common.call.utils.simulate.SimEvents
import common.call.utils.simulate.ThemeHelper
import common.tools.utils.ClickUtils
import lib.utils.core.SpUtils
import lib.utils.core.ToastUtils
import common.ui.utils.DialogHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallSettingsFragment : BaseSettingsFragment() {

    /**
     * Delay in seconds, shown in tv_time as the number followed by "s后". It starts at 5, is
     * replaced by the value returned from TimeSelectActivity, and becomes null if a result arrives
     * with no Intent.
     */
    var selectedTime: Int? = 5
    /**
     * Style number, shown as the last character of tv_style. It starts at 1 and is sent with every
     * settings event that postSimulation posts.
     */
    var selectedStyle: Int? = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both pickers are launched with request code 101, so only the result code tells which one
        // answered: 102 carries a time and 103 a style. Any other result code leaves the fields
        // and labels unchanged.
        if (requestCode == 101) {
            when(resultCode) {
                102->{
                    selectedTime = data?.getIntExtra("selectTime", 0)
                    // The label is rebuilt in the exact form the time click handler parses back.
                    // For example, a returned 10 gives "10s后", and dropping its last two
                    // characters yields 10 again.
                    requireView().findViewById<TextView>(R.id.tv_time).text = "${selectedTime}s后"
                }
                103->{
                    selectedStyle = data?.getIntExtra("selectStyle", 0)
                    // The number is appended to the label, and the style click handler reads back
                    // only its last character. For example, a returned 3 gives a label ending in
                    // 3, which parses back to 3.
                    requireView().findViewById<TextView>(R.id.tv_style).text = "来电样式" + selectedStyle
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_call_settings

    override fun onFirstLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onSetupViews, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: SimEvents.CancelEvent) {

    }

    /**
     * A sim state event is answered by posting SimIdleEvent back on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: SimEvents.SimStateEvent) {
        EventBus.getDefault().post(SimEvents.SimIdleEvent)
    }
     @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: SimEvents.SimPausedEvent) {

    }

    override fun onResume() {
        super.onResume()
        // is_mu is set true in onSetupViews and cleared here before the banner is shown, so one
        // setup leads to at most one banner instead of one on every resume.
        if (SpUtils.getBoolean("is_mu")) {
            SpUtils.put("is_mu", false)
            DialogHelper.showBanner(requireActivity(), requireView().findViewById<FrameLayout>(R.id.fl_a_container))
        }
    }

    override fun onSetupViews() {
        SpUtils.put("is_mu", true)
        EventBus.getDefault().register(this)
        // If ThemeHelper reports a running simulation when the screen is set up, its state is set
        // to CancelEvent, its step to 0, and it is marked inactive.
        if (ThemeHelper.isRunning()) {
            ThemeHelper.setState(SimEvents.CancelEvent)
            ThemeHelper.setStep(0)
            ThemeHelper.setActive(false)
        }

        requireView().findViewById<CheckBox>(R.id.cb_ring).setOnCheckedChangeListener { _, isChecked ->
            DialogHelper.launchGuarded(requireActivity()) {

            }
        }

        // Opens the time picker with the current delay parsed from the label. The chosen value
        // comes back in onActivityResult with result code 102.
        ClickUtils.setClickListener(requireView().findViewById<RelativeLayout>(R.id.rl_select_time), object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                DialogHelper.launchGuarded(requireActivity()) {
                    Intent(requireContext(), TimeSelectActivity::class.java).apply {
                        // the label ends with "s后"; only the number before it is passed on
                        putExtra("time", requireView().findViewById<TextView>(R.id.tv_time).text.subSequence(0,requireView().findViewById<TextView>(R.id.tv_time).text.length - 2).toString().toInt())
                        startActivityForResult(this, 101)
                    }
                }
            }
        })


        // Opens the style picker with the current style parsed from the label. The chosen value
        // comes back with result code 103.
        ClickUtils.setClickListener(requireView().findViewById<RelativeLayout>(R.id.rl_select_style), object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                DialogHelper.launchGuarded(requireActivity()) {
                    Intent(requireContext(), StyleSelectActivity::class.java).apply {
                        // the style number is the last character of the label
                        putExtra("style", requireView().findViewById<TextView>(R.id.tv_style).text.subSequence(requireView().findViewById<TextView>(R.id.tv_style).text.length - 1,requireView().findViewById<TextView>(R.id.tv_style).text.length).toString().toInt())
                        startActivityForResult(this, 101)
                    }
                }
            }
        })

        // The dialog is opened with argument 0, and its confirmed text replaces tv_people, which
        // postSimulation later reads as the caller name.
        ClickUtils.setClickListener(requireView().findViewById<RelativeLayout>(R.id.rl_select_people), object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                DialogHelper.launchGuarded(requireActivity()) {
                    PickerDialog(requireActivity(), 0).apply {
                        setOnContentConfirmed { content ->
                            DialogHelper.launchGuarded(requireActivity()) {
                                requireView().findViewById<TextView>(R.id.tv_people).text = content
                            }
                        }
                    }.show()
                }
            }
        })
        // Same flow as the name picker, but with argument 1 and filling tv_number.
        ClickUtils.setClickListener(requireView().findViewById<RelativeLayout>(R.id.rl_select_number), object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                DialogHelper.launchGuarded(requireActivity()) {
                    PickerDialog(requireActivity(), 1).apply {
                        setOnContentConfirmed { content ->
                            DialogHelper.launchGuarded(requireActivity()) {
                                requireView().findViewById<TextView>(R.id.tv_number).text = content
                            }
                        }
                    }.show()
                }
            }
        })

        // The order matters: the old simulation is cancelled first, then ThemeHelper's step is set
        // to the chosen delay, and only then does postSimulation read ThemeHelper's state to
        // choose which event to send.
        ClickUtils.setClickListener(requireView().findViewById<TextView>(R.id.tv_ml_click), object : ClickUtils.OnViewClickListener {
            override fun onViewClick() {
                DialogHelper.launchGuardedAlt(requireActivity()) {
                    cancelSimulation()
                    ThemeHelper.setStep(selectedTime!!)
                    postSimulation()
                    ToastUtils.show("来电模拟设置成功")
                }
            }
        })
    }

    /**
     * Posts CancelEvent to subscribers and calls ThemeHelper.cancel with 9999.
     */
    fun cancelSimulation(){
        EventBus.getDefault().post(SimEvents.CancelEvent)
        ThemeHelper.cancel(9999)
    }

    /**
     * Chooses the event from ThemeHelper's current state. Idle or cancelled states get a new
     * SimSettings under ThemeHelper.getSimId(), a paused one gets a SimSettingsUpdate with its own
     * id, and a running one gets SimSettings reusing its id. Each carries the name and number
     * text, both check box states and selectedStyle, and any other state posts nothing.
     */
    fun postSimulation(){
        when(val s = ThemeHelper.currentState()) {
            SimEvents.SimIdleEvent -> {
                EventBus.getDefault().post(
                    SimEvents.SimSettings(
                        ThemeHelper.getSimId(),
                        requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                        requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                        requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,
                        selectedStyle!!
                    )
                )
            }
            SimEvents.CancelEvent->{
                EventBus.getDefault().post(
                    SimEvents.SimSettings(
                        ThemeHelper.getSimId(),
                        requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                        requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                        requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,
                        selectedStyle!!
                    )
                )
            }
            is SimEvents.SimPausedEvent->{
                // Paused is the only state answered with an update event rather than a new
                // settings event.
                EventBus.getDefault().post(
                    SimEvents.SimSettingsUpdate(
                        s.id,
                        requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                        requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                        requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,
                        selectedStyle!!
                    )
                )
            }
            is SimEvents.SimRunningEvent->{
                // A running simulation keeps its own id s.id here, instead of taking a fresh one
                // from getSimId.
                EventBus.getDefault().post(
                    SimEvents.SimSettings(
                        s.id,
                        requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                        requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,
                        requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,
                        selectedStyle!!
                    )
                )
            }
            else->{}
        }
    }
}
