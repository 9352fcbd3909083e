package com.welmelio.home.client.history;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(BrowsingHistory_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last ids record the highest ids handed out, so new entities, properties, indexes or
        // relations get new ones; 0 means none of that kind yet.
        modelBuilder.lastEntityId(1, 5424019343898482742L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityBrowsingHistory(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityBrowsingHistory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BrowsingHistory");
        // Entity and property ids and their long values must match BrowsingHistory_;
        // lastPropertyId must name the highest property, here illust.
        entityBuilder.id(1, 5424019343898482742L).lastPropertyId(5, 5112073333885266456L);
        // The flag pairs with the id property, matching the true id flag in BrowsingHistory_.id.
        entityBuilder.property("id", 6).id(1, 2062250948852440728L).flags(1);
        entityBuilder.property("illustId", 5).id(2, 8475271511339721299L);
        entityBuilder.property("createTime", 10).id(3, 8413355779253801636L);
        entityBuilder.property("browsingTime", 10).id(4, 7923705423332937891L);
        entityBuilder.property("illust", 9).id(5, 5112073333885266456L);
        entityBuilder.entityDone();
    }
}
