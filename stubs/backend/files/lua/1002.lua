-- Stand-in script for the stand-in backend (the app's real scripts can't be had here): script 1002, 800x480, orders.
local target = "target.png"
for round = 1, 3 do
  touchDown(0, 240, 400); mSleep(200); touchUp(0)
end
