/*
 * Checks the geofence helpers built on the Play services location API: saving a list of
 * GeovallaModel to preferences and reading it back, and building a Geofence and a
 * GeofencingRequest from one model. Each test gets a fresh application, so stored lists do not
 * carry over between tests.
 */
package com.bellador.campesinast

import org.robolectric.RuntimeEnvironment
import com.bellador.campesinast.Remote.GeovallaModel
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val geo = GeovallaModel("-12.0464", "-77.0428", "Bienvenido", "Plaza", "150", "Centro", 7)

    @Test
    fun geofencesAreSavedReadBackAndDeleted() {
        // With nothing stored, the read gives null rather than an empty list, and it gives null
        // again after deletion.
        assertNull(getGeovalla(context))
        val geovallas = listOf(geo, geo.copy(id = 8, geo_nombre = "Mercado"))
        saveGeovallas(context, geovallas)
        // Data class equality compares every field, so the list must come back whole and in order.
        assertEquals(geovallas, getGeovalla(context))
        deleteGeovallas(context)
        assertNull(getGeovalla(context))
    }

    @Test
    fun geofenceAndRequestAreBuiltFromAModel() {
        val geofence = createGeovalla(geo)
        // The request id is the model's id as text, 7 giving "7"; latitude, longitude and radius
        // are parsed from the model's strings.
        assertEquals("7", geofence.requestId)
        assertEquals(-12.0464, geofence.latitude, 1e-9)
        assertEquals(-77.0428, geofence.longitude, 1e-9)
        assertEquals(150f, geofence.radius)
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, geofence.transitionTypes)
        assertEquals(Geofence.NEVER_EXPIRE, geofence.expirationTime)

        val request = createRequestGeovalla(listOf(geofence))
        assertEquals(GeofencingRequest.INITIAL_TRIGGER_ENTER, request.initialTrigger)
        assertEquals(listOf("7"), request.geofences.map { it.requestId })
    }

    @Test
    fun emptyDefaultsNullFieldsAndNoGeofencesThrow() {
        // A default model's empty strings fail number parsing, a null radius throws
        // NullPointerException, and a request needs at least one geofence.
        assertThrows(NumberFormatException::class.java) { createGeovalla(GeovallaModel()) }
        assertThrows(NullPointerException::class.java) { createGeovalla(geo.copy(geo_radio = null)) }
        assertThrows(IllegalArgumentException::class.java) { createRequestGeovalla(listOf()) }
    }
}
