/*
 * Binds the manager component to EleCertificateDataModule under singleton scope for Dagger.
 */
package com.nd.hy.elearnig.certificate.sdk.request.depend;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {EleCertificateDataModule.class })
@Singleton
public interface ProEleCertificateComponent extends EleCertificateManagerComponent {
}
