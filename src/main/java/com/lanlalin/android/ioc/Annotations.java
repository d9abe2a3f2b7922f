/*
 * Declares qualifier annotations that tell apart injected values of the same type, such as several
 * strings, so each binding can be requested by name at an injection point. Each one carries both
 * Guice's BindingAnnotation and javax.inject's Qualifier, so either style of injection recognizes
 * it. Runtime retention keeps it visible to reflection when the injector resolves bindings.
 */
package com.lanlalin.android.ioc;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * The interface defining the annotations used in the application.
 */
public interface Annotations {

  /**
   * The fully qualified javax.inject.Qualifier written here is the same type as the imported
   * Qualifier used on the others.
   */
  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @javax.inject.Qualifier
  @interface AppVersion {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface GoogleAnalyticsTrackingId {
  }

  /**
   * The publish and subscribe keys have separate qualifiers, so two values of the same type can be
   * bound side by side without clashing.
   */
  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface PubnubPublishKey {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface PubnubSubscribeKey {
  }

  /**
   * Like the others, it only marks the injection point. The bound type and value come from
   * whichever module binds it.
   */
  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface ListPageSize {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface ServerClientId {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface InstagramScopes {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface InstagramClientId {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface FacebookAppId {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface TwitterConsumerSecret {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface TwitterConsumerKey {
  }

  /**
   * Its target omits FIELD, so it can mark constructor or method parameters and provider methods
   * but not injected fields. The same holds for HttpDebug and BaseUrl below.
   */
  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface GcmSenderId {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface HttpDebug {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface BaseUrl {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface MaintenanceHostName {
  }

  @BindingAnnotation
  @Target({ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD})
  @Retention(RetentionPolicy.RUNTIME)
  @Qualifier
  @interface HostName {
  }

}
