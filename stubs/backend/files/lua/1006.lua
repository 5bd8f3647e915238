-- Stand-in script for the stand-in backend (the app's real scripts can't be had here): script 1006, 1920x1080, dungeon.
local target = "target.png"
for round = 1, 3 do
  touchDown(0, 540, 960); mSleep(200); touchUp(0)
end
