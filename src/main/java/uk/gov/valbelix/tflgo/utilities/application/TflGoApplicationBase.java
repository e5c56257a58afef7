package uk.gov.valbelix.tflgo.utilities.application;

import appcomponent.AppDependencies;
import appcomponent.AppServices;

import widget.WidgetRefresher;
import widget.WidgetUpdater;

import h4.b_2;
import h4.i_2;

/**
 * Abstract, so the concrete application class supplies the methods of every interface listed.
 */
public abstract class TflGoApplicationBase implements j4.a_2, d4.a_2.a_3, b_2.b_3, i_2.a_2, AppDependencies, TflGoApplication.RepositoryProvider, TflGoApplication.ConnectivityProvider, TflGoApplication.SettingsProvider, AppServices, WidgetRefresher, WidgetUpdater {
}
