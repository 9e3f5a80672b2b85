/*
 * Gson type token that keeps the generic type HashMap<String, Event>, so JSON can be deserialized
 * into that map type.
 */
package com.motorola.metrics.data;

import analytics.model.Event;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class MetricsDataSource$getInstanceMetricEventMap$1 extends TypeToken<HashMap<String, Event>> {
}
