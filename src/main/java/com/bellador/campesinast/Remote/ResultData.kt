/*
 * The three states of a request: still loading, its value, or the thrown error.
 */
package com.bellador.campesinast.Remote

sealed class ResultData<out T> {
    object Loading : ResultData<Nothing>()
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val error: Throwable) : ResultData<Nothing>()
}
