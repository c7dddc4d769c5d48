package nd.sdp.elearning.studytasks.request.depend;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The study tasks' Dagger component, built from ElTaskComponentDataModule.
 */
@Singleton
@Component(modules = {ElTaskComponentDataModule.class})
public interface ProElTaskComponentComponent extends ElTaskComponentManagerComponent {
}
