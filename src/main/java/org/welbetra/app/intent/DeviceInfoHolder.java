package org.welbetra.app.intent;

import org.welbetra.app.collector.LazyValue;
import org.welbetra.app.info.DeviceInfo;

public class DeviceInfoHolder {

        /**
         * computeValue() yields a DeviceInfo whose fields all hold Java default values.
         */
        public static final LazyValue<DeviceInfo> deviceInfo = new LazyValue<DeviceInfo>() {
            @Override
            protected DeviceInfo computeValue() {
                return new DeviceInfo();
            }
        };
}
