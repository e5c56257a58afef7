/*
 * Two marker states of a flag, each a final singleton reached through INSTANCE, whose private
 * constructor prevents further instances.
 */
package app.config.flags;

public interface FeatureFlag {

    final class Enabled implements FeatureFlag {

        public static final Enabled INSTANCE = new Enabled();

        private Enabled() {}
    }

    final class Disabled implements FeatureFlag {

        public static final Disabled INSTANCE = new Disabled();

        private Disabled() {}
    }
}
