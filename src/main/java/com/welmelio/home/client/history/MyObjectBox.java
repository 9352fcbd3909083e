/*
 * Builds the ObjectBox store configuration for the history entities. getModel serialises a schema
 * with the id bookkeeping and both entities into bytes. builder wraps those bytes in a
 * BoxStoreBuilder and registers the matching EntityInfo instance for each entity.
 */
package com.welmelio.home.client.history;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // The EntityInfo objects registered here must describe the same entities that getModel
        // declares.
        builder.entity(BrowsingHistory_.__INSTANCE);
        builder.entity(NovelBrowsingHistory_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Repeats the id and long given to NovelBrowsingHistory, which has the highest entity id,
        // 2, in this model.
        modelBuilder.lastEntityId(2, 3995797112496057552L);
        // Both are zero, and no index or relation is declared in either entity below.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        buildEntityBrowsingHistory(modelBuilder);
        buildEntityNovelBrowsingHistory(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityBrowsingHistory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BrowsingHistory");
        // lastPropertyId repeats the pair given to illust, which has the highest property id, 5.
        entityBuilder.id(1, 5424019343898482742L).lastPropertyId(5, 5112073333885266456L);
        // id is the only property given flags(1). BrowsingHistory_ also marks it as __ID_PROPERTY.
        entityBuilder.property("id", 6).id(1, 2062250948852440728L).flags(1);
        entityBuilder.property("illustId", 5).id(2, 8475271511339721299L);
        entityBuilder.property("createTime", 10).id(3, 8413355779253801636L);
        entityBuilder.property("browsingTime", 10).id(4, 7923705423332937891L);
        entityBuilder.property("illust", 9).id(5, 5112073333885266456L);
        entityBuilder.entityDone();
    }

    private static void buildEntityNovelBrowsingHistory(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NovelBrowsingHistory");
        // Entity and property ids must match NovelBrowsingHistory_; lastPropertyId names novel.
        entityBuilder.id(2, 3995797112496057552L).lastPropertyId(5, 3068825090707238586L);
        entityBuilder.property("id", 6).id(1, 3382987716659642205L).flags(1);
        entityBuilder.property("novelId", 6).id(2, 2653246461417163615L);
        entityBuilder.property("createTime", 10).id(3, 2519787702870381152L);
        entityBuilder.property("browsingTime", 10).id(4, 2600140313034519138L);
        entityBuilder.property("novel", 9).id(5, 3068825090707238586L);
        entityBuilder.entityDone();
    }
}
