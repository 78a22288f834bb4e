package com.calvotro.daysmatter

/** The pro state that screens observe (MoreFragment, the application's start) under the name the code uses. */
typealias ObservableValue<T> = androidx.lifecycle.MutableLiveData<T>
