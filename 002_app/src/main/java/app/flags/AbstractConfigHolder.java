/*
 * Base for components that keep their creating EventBusService as owner and pass its host to
 * BaseComponent.
 */
package app.flags;

import base.BaseComponent;

public abstract class AbstractConfigHolder extends BaseComponent {

    public final EventBusService owner;

    public AbstractConfigHolder(EventBusService eventBusService) {
        super(eventBusService.host);
        this.owner = eventBusService;
    }
}
