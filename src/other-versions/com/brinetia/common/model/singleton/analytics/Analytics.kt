/*
 * Implements AnalyticsConfiguration by forwarding every member to the supplied configuration.
 */
package com.brinetia.common.model.singleton.analytics

import config.AnalyticsConfiguration

class Analytics(configuration: AnalyticsConfiguration) : AnalyticsConfiguration by configuration
