/*
 * Publishes a ServiceBinderImpl as the OSGi ServicesBinder service when the bundle starts and
 * withdraws it on stop. The registration is kept for stop, so start must have run first.
 */
package com.ur.polyscope.license.internal.impl;

import com.ur.injection.ServicesBinder;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The OSGi class to activate this bundle.
 */
public class Activator implements BundleActivator {

  // The service registration
  private ServiceRegistration registration;

  @Override
  public void start(BundleContext context) {
    ServiceBinderImpl binder = new ServiceBinderImpl();
    registration = context.registerService(ServicesBinder.class, binder, null);
  }

  @Override
  public void stop(BundleContext context) {
    // Relies on start having stored the registration; a stop without a prior start would hit a
    // null reference.
    registration.unregister();
  }
}
