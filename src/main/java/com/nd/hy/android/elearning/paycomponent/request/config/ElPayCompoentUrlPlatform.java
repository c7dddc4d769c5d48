/*
 * Maps each deployment environment to the base URLs of the backends the payment component calls,
 * by giving every enum constant its own overrides of the eight URL getters and isMock from
 * BaseUrlPlatform. A caller picks one constant and reads URLs from it. Each getter only returns
 * one of the private static final strings declared after the constants, so there is no mutable
 * state and no required call order. Only MOCK answers true from isMock. PRE_FORMAL reads the
 * FORMAL_ strings, and AWS and DYEJIA keep their own fields whose values largely repeat the
 * RELEASE ones.
 */
package com.nd.hy.android.elearning.paycomponent.request.config;

public enum ElPayCompoentUrlPlatform implements BaseUrlPlatform {



    /**
     * Mock mode: isMock is true, and six getters return DEV_BASE_URL, so pay, gateway, sales and
     * cart requests all resolve to the one dev pay-service host; only the goods and vip gateways
     * get their dedicated dev values.
     */
    MOCK {
        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public String getBaseGatewayUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public String getBaseESalesServiceUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public String getBaseESalesGatewayUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public String getBaseECartGatewayUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public String getBaseECartServiceUrl() {
            return DEV_BASE_URL;
        }

        // Unlike the six getters above, the goods and vip gateways do not fall back to
        // DEV_BASE_URL; they return the same dev strings DEV returns, so mock and dev share these
        // two targets.
        @Override
        public String getBaseEGoodsGatewayUrl() {
            return DEV_BASE_E_GOODS_GATEWAY_URL;
        }

        @Override
        public String getBaseVipGatewayUrl() {
            return DEV_BASE_E_VIP_GATEWAY_URL;
        }

        // MOCK is the only constant that returns true here; every other environment overrides
        // isMock to return false.
        @Override
        public boolean isMock() {
            return true;
        }
    },

    /**
     * Dev environment: each getter reads the matching DEV_ field one to one. That matches MOCK for
     * getBaseUrl and the goods and vip gateways, and differs from MOCK for the other five getters.
     */
    DEV {
        @Override
        public String getBaseUrl() {
            return DEV_BASE_URL;
        }

        @Override
        public String getBaseGatewayUrl() {
            return DEV_BASE_GATEWAY_URL;
        }

        @Override
        public String getBaseESalesServiceUrl() {
            return DEV_BASE_ESALES_SERVICE_URL;
        }

        @Override
        public String getBaseESalesGatewayUrl() {
            return DEV_BASE_ESALES_GATEWAY_URL;
        }

        @Override
        public String getBaseECartGatewayUrl() {
            return DEV_BASE_E_CART_GATEWAY_URL;
        }

        @Override
        public String getBaseECartServiceUrl() {
            return DEV_BASE_E_CART_SERVICE_URL;
        }

        // Here isMock is declared before the goods and vip getters, unlike in the other constants;
        // the order of overrides inside a constant body has no effect.
        @Override
        public boolean isMock() {
            return false;
        }

        @Override
        public String getBaseEGoodsGatewayUrl() {
            return DEV_BASE_E_GOODS_GATEWAY_URL;
        }

        @Override
        public String getBaseVipGatewayUrl() {
            return DEV_BASE_E_VIP_GATEWAY_URL;
        }
    },
    /**
     * Test environment: every getter reads the matching TEST_ field, and isMock is false.
     */
    TEST {
        @Override
        public String getBaseUrl() {
            return TEST_BASE_URL;
        }

        @Override
        public String getBaseGatewayUrl() {
            return TEST_BASE_GATEWAY_URL;
        }

        @Override
        public String getBaseESalesServiceUrl() {
            return TEST_BASE_ESALES_SERVICE_URL;
        }

        @Override
        public String getBaseESalesGatewayUrl() {
            return TEST_BASE_ESALES_GATEWAY_URL;
        }

        @Override
        public String getBaseECartGatewayUrl() {
            return TEST_BASE_E_CART_GATEWAY_URL;
        }

        @Override
        public String getBaseECartServiceUrl() {
            return TEST_BASE_E_CART_SERVICE_URL;
        }

        @Override
        public String getBaseEGoodsGatewayUrl() {
            return TEST_BASE_E_GOODS_GATEWAY_URL;
        }

        @Override
        public String getBaseVipGatewayUrl() {
            return TEST_BASE_E_VIP_GATEWAY_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    /**
     * Pre-formal environment: there are no PRE_FORMAL_ fields, so each getter reads the FORMAL_
     * field of the same kind, and editing a FORMAL_ string changes this constant.
     */
    PRE_FORMAL {
        @Override
        public String getBaseUrl() {
            return FORMAL_BASE_URL;
        }

        @Override
        public String getBaseGatewayUrl() {
            return FORMAL_BASE_GATEWAY_URL;
        }

        @Override
        public String getBaseESalesServiceUrl() {
            return FORMAL_BASE_ESALES_SERVICE_URL;
        }

        @Override
        public String getBaseESalesGatewayUrl() {
            return FORMAL_BASE_ESALES_GATEWAY_URL;
        }

        @Override
        public String getBaseECartGatewayUrl() {
            return FORMAL_BASE_E_CART_GATEWAY_URL;
        }

        @Override
        public String getBaseECartServiceUrl() {
            return FORMAL_BASE_E_CART_SERVICE_URL;
        }

        @Override
        public String getBaseEGoodsGatewayUrl() {
            return FORMAL_BASE_E_GOODS_GATEWAY_URL;
        }

        @Override
        public String getBaseVipGatewayUrl() {
            return FORMAL_BASE_E_VIP_GATEWAY_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    /**
     * Release environment: each getter returns its RELEASE_ field. AWS and DYEJIA hold separate
     * fields with many of the same strings, so changing a RELEASE_ value does not carry over to
     * them.
     */
    RELEASE {
        @Override
        public String getBaseUrl() {
            return RELEASE_BASE_URL;
        }

        @Override
        public String getBaseGatewayUrl() {
            return RELEASE_BASE_GATEWAY_URL;
        }

        @Override
        public String getBaseESalesServiceUrl() {
            return RELEASE_BASE_ESALES_SERVICE_URL;
        }

        @Override
        public String getBaseESalesGatewayUrl() {
            return RELEASE_BASE_ESALES_GATEWAY_URL;
        }

        @Override
        public String getBaseECartGatewayUrl() {
            return RELEASE_BASE_E_CART_GATEWAY_URL;
        }

        @Override
        public String getBaseECartServiceUrl() {
            return RELEASE_BASE_E_CART_SERVICE_URL;
        }

        @Override
        public String getBaseEGoodsGatewayUrl() {
            return RELEASE_BASE_E_GOODS_GATEWAY_URL;
        }

        @Override
        public String getBaseVipGatewayUrl() {
            return RELEASE_BASE_E_VIP_GATEWAY_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    /**
     * AWS environment: its own host strings appear only in the base, gateway and goods-gateway
     * fields; the other five AWS_ fields hold the same strings as their RELEASE_ counterparts.
     */
    AWS {
        @Override
        public String getBaseUrl() {
            return AWS_BASE_URL;
        }

        @Override
        public String getBaseGatewayUrl() {
            return AWS_BASE_GATEWAY_URL;
        }

        @Override
        public String getBaseESalesServiceUrl() {
            return AWS_BASE_ESALES_SERVICE_URL;
        }

        @Override
        public String getBaseESalesGatewayUrl() {
            return AWS_BASE_ESALES_GATEWAY_URL;
        }

        @Override
        public String getBaseECartGatewayUrl() {
            return AWS_BASE_E_CART_GATEWAY_URL;
        }

        @Override
        public String getBaseECartServiceUrl() {
            return AWS_BASE_E_CART_SERVICE_URL;
        }

        @Override
        public String getBaseEGoodsGatewayUrl() {
            return AWS_BASE_E_GOODS_GATEWAY_URL;
        }

        @Override
        public String getBaseVipGatewayUrl() {
            return AWS_BASE_E_VIP_GATEWAY_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    },
    /**
     * DYEJIA environment: all eight DYEJIA_ strings equal the RELEASE_ strings of the same kind,
     * but they are separate fields, so the two constants stay aligned only if both blocks are
     * edited.
     */
    DYEJIA {
        @Override
        public String getBaseUrl() {
            return DYEJIA_BASE_URL;
        }

        @Override
        public String getBaseGatewayUrl() {
            return DYEJIA_BASE_GATEWAY_URL;
        }

        @Override
        public String getBaseESalesServiceUrl() {
            return DYEJIA_BASE_ESALES_SERVICE_URL;
        }

        @Override
        public String getBaseESalesGatewayUrl() {
            return DYEJIA_BASE_ESALES_GATEWAY_URL;
        }

        @Override
        public String getBaseECartGatewayUrl() {
            return DYEJIA_BASE_E_CART_GATEWAY_URL;
        }

        @Override
        public String getBaseECartServiceUrl() {
            return DYEJIA_BASE_E_CART_SERVICE_URL;
        }

        @Override
        public String getBaseEGoodsGatewayUrl() {
            return DYEJIA_BASE_E_GOODS_GATEWAY_URL;
        }

        @Override
        public String getBaseVipGatewayUrl() {
            return DYEJIA_BASE_E_VIP_GATEWAY_URL;
        }

        @Override
        public boolean isMock() {
            return false;
        }
    };

    //dev
    private static final String DEV_BASE_URL = "http://pay-service.dev.example";
    /**
     * The getters above can read these fields although they are declared after the constants,
     * because the reads happen inside methods called after class initialization, not in constant
     * constructors. Like DEV_BASE_URL, this string has no trailing slash while the six dev strings
     * below end in one; the test, formal, release and AWS blocks split their pay-service and
     * pay-gateway strings the same way.
     */
    private static final String DEV_BASE_GATEWAY_URL = "http://pay-gateway.dev.example";
    private static final String DEV_BASE_ESALES_SERVICE_URL = "http://e-sales-service.dev.example/";
    private static final String DEV_BASE_ESALES_GATEWAY_URL = "http://e-sales-gateway.dev.example/";
    private static final String DEV_BASE_E_CART_GATEWAY_URL = "http://e-cart-gateway.dev.example/";
    private static final String DEV_BASE_E_CART_SERVICE_URL = "http://e-cart-service.dev.example/";
    private static final String DEV_BASE_E_GOODS_GATEWAY_URL = "http://e-goods-gateway.dev.example/";
    private static final String DEV_BASE_E_VIP_GATEWAY_URL = "http://elearning-vip-gateway.dev.example/";
    //test
    private static final String TEST_BASE_URL = "http://pay-service.debug.example";
    /**
     * Test strings, read only by TEST; the layout matches the dev block entry for entry.
     */
    private static final String TEST_BASE_GATEWAY_URL = "http://pay-gateway.debug.example";
    private static final String TEST_BASE_ESALES_SERVICE_URL = "http://e-sales-service.debug.example/";
    private static final String TEST_BASE_ESALES_GATEWAY_URL = "http://e-sales-gateway.debug.example/";
    private static final String TEST_BASE_E_CART_GATEWAY_URL = "http://e-cart-gateway.debug.example/";
    private static final String TEST_BASE_E_CART_SERVICE_URL = "http://e-cart-service.debug.example/";
    private static final String TEST_BASE_E_GOODS_GATEWAY_URL = "http://e-goods-gateway.debug.example/";
    private static final String TEST_BASE_E_VIP_GATEWAY_URL = "http://elearning-vip-gateway.debug.example/";

    //formal
    private static final String FORMAL_BASE_URL = "http://pay-service.beta.example";
    /**
     * Formal strings, read by PRE_FORMAL since no constant named FORMAL exists; the two sales
     * entries use https while the rest use http.
     */
    private static final String FORMAL_BASE_GATEWAY_URL = "http://pay-gateway.beta.example";
    private static final String FORMAL_BASE_ESALES_SERVICE_URL = "https://e-sales-service.beta.example/";
    private static final String FORMAL_BASE_ESALES_GATEWAY_URL = "https://e-sales-gateway.beta.example/";
    private static final String FORMAL_BASE_E_CART_GATEWAY_URL = "http://e-cart-gateway.beta.example/";
    private static final String FORMAL_BASE_E_CART_SERVICE_URL = "http://e-cart-service.beta.example/";
    private static final String FORMAL_BASE_E_GOODS_GATEWAY_URL = "http://e-goods-gateway.beta.example/";
    private static final String FORMAL_BASE_E_VIP_GATEWAY_URL = "http://elearning-vip-gateway.beta.example/";

    //release
    private static final String RELEASE_BASE_URL = "http://pay-service.edu.example";
    /**
     * Release strings, read only by RELEASE; the sales gateway entry is the only https one in this
     * block.
     */
    private static final String RELEASE_BASE_GATEWAY_URL = "http://pay-gateway.edu.example";
    private static final String RELEASE_BASE_ESALES_SERVICE_URL = "http://pay-ESALES_SERVICE.edu.example";
    private static final String RELEASE_BASE_ESALES_GATEWAY_URL = "https://e-sales-gateway.prod.example/";
    private static final String RELEASE_BASE_E_CART_GATEWAY_URL = "http://e-cart-gateway.prod.example/";
    private static final String RELEASE_BASE_E_CART_SERVICE_URL = "http://e-cart-service.prod.example/";
    private static final String RELEASE_BASE_E_GOODS_GATEWAY_URL = "http://e-goods-gateway.prod.example/";
    private static final String RELEASE_BASE_E_VIP_GATEWAY_URL = "http://elearning-vip-gateway.prod.example/";

    //AWS
    private static final String AWS_BASE_URL = "http://pay-service.aws.example";
    /**
     * AWS strings: only this one, the one above and the goods gateway differ from the release
     * strings; the remaining five repeat the release values.
     */
    private static final String AWS_BASE_GATEWAY_URL = "http://pay-gateway.aws.example";
    private static final String AWS_BASE_ESALES_SERVICE_URL = "http://pay-ESALES_SERVICE.edu.example";
    private static final String AWS_BASE_ESALES_GATEWAY_URL = "https://e-sales-gateway.prod.example/";
    private static final String AWS_BASE_E_CART_GATEWAY_URL = "http://e-cart-gateway.prod.example/";
    private static final String AWS_BASE_E_CART_SERVICE_URL = "http://e-cart-service.prod.example/";
    /**
     * This goods gateway string has no trailing slash, while the goods gateway strings in every
     * other block end in one.
     */
    private static final String AWS_BASE_E_GOODS_GATEWAY_URL = "http://e-goods-gateway.aws.example";
    private static final String AWS_BASE_E_VIP_GATEWAY_URL = "http://elearning-vip-gateway.prod.example/";

    /**
     * DYEJIA strings, read only by DYEJIA; each equals its RELEASE_ counterpart, so a release host
     * change has to be repeated here to keep the two environments on the same servers.
     */
    private static final String DYEJIA_BASE_URL = "http://pay-service.edu.example";
    private static final String DYEJIA_BASE_GATEWAY_URL = "http://pay-gateway.edu.example";
    private static final String DYEJIA_BASE_ESALES_SERVICE_URL = "http://pay-ESALES_SERVICE.edu.example";
    private static final String DYEJIA_BASE_ESALES_GATEWAY_URL = "https://e-sales-gateway.prod.example/";
    private static final String DYEJIA_BASE_E_CART_GATEWAY_URL = "http://e-cart-gateway.prod.example/";
    private static final String DYEJIA_BASE_E_CART_SERVICE_URL = "http://e-cart-service.prod.example/";
    private static final String DYEJIA_BASE_E_GOODS_GATEWAY_URL = "http://e-goods-gateway.prod.example/";
    private static final String DYEJIA_BASE_E_VIP_GATEWAY_URL = "http://elearning-vip-gateway.prod.example/";
}
