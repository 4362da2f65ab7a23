package com.bellador.campesinast

import com.bellador.campesinast.utilities.PreferencesPoderFM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startPlaysAndShowsTheRadioOfTheApi() {
        val activity = launchApp()
        val bottom = activity.bottom()
        assertEquals("Radio Demo", bottom.textTitPlayerNew.text.toString())
        assertEquals("La radio del campo", bottom.textArtPlayerNew.text.toString())
        assertEquals(1, PreferencesPoderFM.getIdSelect(activity))
        waitFor { activity.player().binding!!.panoramaImagePlayerNew.drawable != null }
    }
}
