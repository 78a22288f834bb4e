package com.calvotro.daysmatter;

// ModelMarker is a marker interface for model types.
// ex) <T extends ModelMarker>
public interface ModelMarker {

}
