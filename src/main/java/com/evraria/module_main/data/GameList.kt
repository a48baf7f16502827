package com.evraria.module_main.data

/** 资讯页的聚会游戏介绍。 */
val gameList: List<GameEntity> = listOf(
    GameEntity(
        "file:///android_asset/game/game_1.png",
        "谁是卧底",
        "<h3>谁是卧底</h3><p>每人拿到一个词，卧底的词与其他人相近但不同。</p><p>轮流用一句话描述自己的词，不能直接说出来。</p><p>每轮投票淘汰一人，找出卧底则平民获胜。</p>",
        DetailGame("用一句话描述，找出身边的卧底", "1.0", "语言推理", "4-10人", "2024-03-12")
    ),
    GameEntity(
        "file:///android_asset/game/game_2.png",
        "狼人杀",
        "<h3>狼人杀</h3><p>玩家分为狼人和好人两个阵营，身份保密。</p><p>夜晚狼人行动，白天所有人发言并投票放逐一人。</p><p>一方阵营全部出局时游戏结束。</p>",
        DetailGame("天黑请闭眼，好人与狼人的较量", "1.0", "角色扮演", "8-12人", "2024-04-08")
    ),
    GameEntity(
        "file:///android_asset/game/game_3.png",
        "你画我猜",
        "<h3>你画我猜</h3><p>一人看词作画，不能写字或说话。</p><p>其他人根据画面抢答，猜对双方都得分。</p><p>限时内得分最多的人获胜。</p>",
        DetailGame("画得越抽象，猜得越开心", "1.0", "创意绘画", "3-8人", "2024-05-20")
    ),
    GameEntity(
        "file:///android_asset/game/game_4.png",
        "真心话大冒险",
        "<h3>真心话大冒险</h3><p>转瓶子或抽签选出一名玩家。</p><p>被选中的人选择回答真心话或完成大冒险。</p><p>拒绝的人接受大家商量好的小惩罚。</p>",
        DetailGame("说出心里话，或者勇敢接受挑战", "1.0", "聚会互动", "3人以上", "2024-06-15")
    )
)
